/*
 * Window contract that a delegate holds to show, query and dismiss its popup; PopupDialogFragment
 * implements it.
 */
package com.iflytek.report.ui.widget.popupselector;

public interface IPopupWindow {

    void showWindow();

    boolean isShowing();

    void dismissWindow();

    void setDelegate(SelectDelegate delegate);

    interface WindowListener {

        void onShow();

        void onDismess();

    }

}
