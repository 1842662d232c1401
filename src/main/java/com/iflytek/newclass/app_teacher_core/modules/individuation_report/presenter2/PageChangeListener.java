package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2;

/**
 * 页面滑动监听回调
 */
public interface PageChangeListener {
    /**
     * 页面发生改变
     *
     * @param position      变换到新的页面
     */
    void onPageChanged(int position);
}
