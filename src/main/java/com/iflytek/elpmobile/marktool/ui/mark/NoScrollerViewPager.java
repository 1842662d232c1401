/*
 * ViewPager that ignores swipes by default: while scrollable is false, both onTouchEvent and
 * onInterceptTouchEvent return false, so touches never move the pager and go to its children
 * instead; setScrollable(true) hands them back to the normal ViewPager handling.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止滑动的ViewPager
 */
public class NoScrollerViewPager extends ViewPager {
    private boolean scrollable = false;

    public NoScrollerViewPager(Context context) {
        this(context, null);
    }

    public NoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return this.scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollable ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !scrollable ? false : super.onInterceptTouchEvent(ev);
    }

}
