/*
 * Callbacks through which the student-list presenter delivers rows to show, or signals the empty
 * case via showEmpty.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.StuBaseModel;

import java.util.List;

public interface UpdateView extends IAddPresenterView {
    void showEmpty();
    void showStudents(List<StuBaseModel> baseStus);
}
