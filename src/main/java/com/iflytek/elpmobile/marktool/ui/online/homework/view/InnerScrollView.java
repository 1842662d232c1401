/*
 * A ScrollView that stops handling upward finger drags once its content is scrolled to the bottom.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    private int lastTouchY = 0;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        View childView = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录触摸位置
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // View不需要滚动
                if (lastTouchY - y > 0 && childView != null && childView.getMeasuredHeight() <= getScrollY() + getHeight()) {
                    return false;
                }
        }
        return super.onTouchEvent(ev);
    }

}
