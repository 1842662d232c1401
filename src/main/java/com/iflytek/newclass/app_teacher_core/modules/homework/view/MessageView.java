/*
 * Minimal view contract with separate outputs for load errors and plain toast messages.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface MessageView extends IAddPresenterView {

    /**
     * 数据加载出错
     */
    void showError(String msg);

    /**
     * 显示提示Toast
     */
    void showMessage(String msg);

}
