/*
 * Scroll view that stops handling upward drags once the bottom of its content is reached, leaving
 * those moves unconsumed.
 */
package com.iflytek.homework.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
    private int lastY = 0;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int curY = (int)ev.getY();
        View view = getChildAt(0);
        boolean result = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger moves up (y below the ACTION_DOWN value, since lastY is set only
                // there) while the child's measured height fits within scrollY plus the view
                // height: return false without calling super.
                if (lastY - curY > 0 && view != null // 上拉滚动，上拉越界判断
                        && view.getMeasuredHeight() <= getScrollY() + getHeight()) {
                    return false;
                }
                break;
        }

        result = super.onTouchEvent(ev);

        return  result;
    }
}
