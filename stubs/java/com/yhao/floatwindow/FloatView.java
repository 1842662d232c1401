// Stand-in for FloatWindow (com.yhao.floatwindow): the view in its window, with size and place.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatView {

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;

    FloatView(Context context, View view) {
        this.view = view;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
    }

    public void setSize(int width, int height) {
        params.width = width;
        params.height = height;
        refresh();
    }

    public void updateXY(int x, int y) {
        params.x = x;
        params.y = y;
        refresh();
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    View getView() {
        return view;
    }

    boolean isShowing() {
        return showing;
    }

    /**
     * Adds the window with no overlay permission check or request, unlike the library; without
     * that permission Android refuses the window.
     */
    void show() {
        if (!showing && view != null) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    void dismiss() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    private void refresh() {
        if (showing) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
