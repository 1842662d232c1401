/*
 * ViewPager whose swipe paging can be switched on or off. While it is off, both touch hooks return
 * false, so the pager neither intercepts nor consumes touches and they stay with its children or
 * parent.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollerViewPager extends ViewPager {
    /**
     * Starts disabled, so swiping does nothing until setScrollEnabled(true) is called.
     */
    private boolean scrollEnabled = false;

    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerViewPager(Context context) {
        this(context,null);
    }

    public boolean getScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!scrollEnabled)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(!scrollEnabled)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }
}
