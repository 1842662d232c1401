/*
 * Callback contract for a textbook list screen: a presenter shows loading, then either delivers
 * the TextbookModel list to display or reports a toast or error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.my.model.TextbookModel;

import java.util.ArrayList;

/**
 * 教材视图
 */
public interface TextbookListView extends IAddPresenterView {
    /**
     * 展示加载
     */
    void showLoading();

    /**
     * 展示教材列表
     * @param data  教材数据列表
     */
    void showTextbooks(ArrayList<TextbookModel> data);

    void showToast(String msg);

    /**
     * 展示错误信息
     * @param msg   提示
     */
    void showError(String msg);
}
