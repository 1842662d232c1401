package com.iflytek.app.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Holds a PopupWindow over the view made by createContentView, for a given anchor. The constructor
 * makes the content, the window (focusable, closed by a touch outside) and then calls initViews;
 * subclasses size and show popupWindow themselves, typically in initEvents.
 */
public abstract class BasePopupWindow {

    protected Context context;
    protected View anchorView;
    protected View contentView;
    protected PopupWindow popupWindow;
    protected int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BasePopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        contentView = createContentView();
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
    }

    protected abstract View createContentView();

    protected abstract void initViews();

    protected abstract void initEvents();

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
