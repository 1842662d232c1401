/*
 * Stops touch handling from failing when the base ViewPager throws IllegalArgumentException. Both
 * the touch and intercept handlers call the parent, and if that throws they print the stack trace
 * and return false, so the event counts as not consumed and not intercepted instead of ending the
 * touch sequence with an uncaught exception.
 */
package com.iflytek.report.ui.widget.preview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获触摸事件中 IllegalArgumentException 的 ViewPager
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; false tells the framework the event was not
        // handled.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
