/*
 * Adds normal and empty screen states to the student-list loading callbacks.
 */
package com.iflytek.module_mark_homework.modules.correct.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IRevising extends IAddPresenterView, IGetListStuView {

    void showNormal(String from);

    void showEmpty();
}
