/*
 * Restores full background opacity on the main fragment when the popup it is registered on is
 * dismissed.
 */
package com.iflytek.homework.ui.fragments;

import android.widget.PopupWindow;

class TypePopupDismissListener implements PopupWindow.OnDismissListener {
    final HomeworkMainFragment fragment;

    TypePopupDismissListener(HomeworkMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.setBackgroundAlpha(1.0f);

    }
}
