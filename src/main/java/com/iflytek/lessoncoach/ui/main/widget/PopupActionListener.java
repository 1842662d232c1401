/*
 * Callbacks telling a listener when a popup appears or goes away.
 */
package com.iflytek.lessoncoach.ui.main.widget;

public interface PopupActionListener {

    void onPopupShow();

    void onPopupHide();

}
