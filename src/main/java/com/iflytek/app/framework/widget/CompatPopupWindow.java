/*
 * On Android 7.0 and later, both showAsDropDown overloads first shrink a MATCH_PARENT height to
 * the space below the anchor. Other show methods and other heights are left as set.
 */
package com.iflytek.app.framework.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Descriptions: 弹出框；Android 7.0 起高度为 MATCH_PARENT 的 showAsDropDown 会盖住锚点，
 * 这里把高度改为锚点下方到屏幕底部的距离
 */
public class CompatPopupWindow extends PopupWindow {

    public CompatPopupWindow() {
        super();
    }

    public CompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitHeight(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitHeight(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void fitHeight(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT
                && anchor != null) {
            Rect visible = new Rect();
            // The rect's bottom marks where the anchor's visible part ends.
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // For example, a 1920px screen with the anchor bottom at 300 gives a 1620px popup;
            // zero or a negative value keeps MATCH_PARENT.
            int height = screenHeight - visible.bottom;
            if (height > 0) {
                setHeight(height);
            }
        }
    }
}
