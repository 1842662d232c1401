package com.iflytek.report.ui.interaction;

/**
 * 对话框事件监听器
 */
public interface DialogListener {

    /**
     * Called when the dialog is dismissed.
     */
    void onDismiss();

    /**
     * Called when the dialog is shown.
     */
    void onShow();
}
