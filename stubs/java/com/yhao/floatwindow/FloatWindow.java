// Stand-in for FloatWindow (com.yhao.floatwindow): builds a window that shows a view above the app.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class FloatWindow {

    private static IFloatWindow sWindow;

    public static IFloatWindow get() {
        return sWindow;
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static class B {
        private final Context context;
        private View view;
        private int width = -2;
        private int height = -2;
        private int x;
        private int y;

        B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Ignored, so the window cannot be dragged, unlike the library.
         */
        public B setMoveView(View moveView) {
            return this;
        }

        public B setWidth(int screenType, float ratio) {
            width = (int) (screen(screenType) * ratio);
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = (int) (screen(screenType) * ratio);
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = (int) (screen(screenType) * ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = (int) (screen(screenType) * ratio);
            return this;
        }

        /**
         * Ignored, as are setMoveStyle and setDesktopShow: no snapping, move animation or desktop
         * hiding.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            return this;
        }

        public B setDesktopShow(boolean show) {
            return this;
        }

        /** Shows the view in a window of the given size and place. */
        public void build() {
            // Replaces any earlier window, where the library rejects a second one with the same
            // tag.
            if (sWindow != null) {
                sWindow.hide();
            }
            FloatView floatView = new FloatView(context, view);
            floatView.setSize(width, height);
            floatView.updateXY(x, y);
            sWindow = new IFloatWindow(floatView);
            sWindow.show();
        }

        private int screen(int screenType) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return screenType == 0 ? metrics.widthPixels : metrics.heightPixels;
        }
    }
}
