/*
 * Callback contract a presenter uses to take a teacher profile screen through loading, toasts,
 * hidden loading and error display.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 教师信息视图
 */
public interface TeacherProfileView extends IAddPresenterView {
    /**
     * 展示加载
     */
    void showLoading();

    void showToast(String msg);

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 展示错误
     * @param msg 错误信息
     */
    void showError(String msg);
}
