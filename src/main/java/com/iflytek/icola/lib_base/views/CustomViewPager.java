/*
 * Adds a flag to ViewPager that, when cleared, makes the pager neither handle nor intercept touch
 * gestures, so swiping stops while page changes made from code still go through.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages still change from code.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes as usual until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits: when disabled, the super handler never runs, so no drag starts.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false also leaves the touches to child views instead of taking them for a page
        // drag.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
