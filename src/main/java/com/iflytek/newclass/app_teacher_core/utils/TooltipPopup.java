/*
 * Package-private tooltip: a PopupWindow wrapping one TextView. show places the text at the
 * anchor's position in the window plus the given offsets, and hide and isShowing delegate to the
 * window.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * TooltipHelper 的提示气泡：在锚点附近显示一行文字
 */
class TooltipPopup {

    private final PopupWindow window;
    private final TextView message;

    TooltipPopup(Context context) {
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setBackgroundColor(Color.parseColor("#CC262729"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 8 dp converted to pixels; on a density of 2.0 this gives 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // Vertical padding is half the horizontal, so 16 px sides give 8 px top and bottom.
        message.setPadding(padding, padding / 2, padding, padding / 2);
        window = new PopupWindow(message, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * anchorX / anchorY 为锚点内的触摸位置（长按时为中心）
     */
    void show(View anchor, int anchorX, int anchorY, boolean fromTouch, CharSequence text) {
        // A PopupWindow that is already showing ignores showAtLocation, so it is dismissed first
        // to move it.
        if (isShowing()) {
            hide();
        }
        message.setText(text);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // NO_GRAVITY makes the point the popup's top-left, offset from the anchor's top-left in
        // window coordinates.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchorX, location[1] + anchorY);
    }

    void hide() {
        if (isShowing()) {
            window.dismiss();
        }
    }

    boolean isShowing() {
        return window.isShowing();
    }
}
