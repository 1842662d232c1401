package com.iflytek.lib.tool;

import android.widget.PopupWindow;

class PictureWindow$1 implements PopupWindow.OnDismissListener {
    final PictureMenuWindow window;

    PictureWindow$1(PictureMenuWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        // Stores the close time in the window's lastDismissTime field.
        window.lastDismissTime = System.currentTimeMillis();
    }
}
