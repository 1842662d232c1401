// Stand-in for FloatWindow (com.yhao.floatwindow): the built window.
package com.yhao.floatwindow;

import android.view.View;

public class IFloatWindow {

    private final FloatView floatView;

    IFloatWindow(FloatView floatView) {
        this.floatView = floatView;
    }

    public void show() {
        floatView.show();
    }

    public void hide() {
        floatView.dismiss();
    }

    public boolean isShowing() {
        return floatView.isShowing();
    }

    public View getView() {
        return floatView.getView();
    }

    public FloatView getFloatView() {
        return floatView;
    }

    public void updateXY(int x, int y) {
        floatView.updateXY(x, y);
    }
}
