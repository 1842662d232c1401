/*
 * ViewPager for PhotoView children in which both touch entry points of the parent are wrapped. If
 * either throws IllegalArgumentException, the call ends with false.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Descriptions: 放 PhotoView 的 ViewPager；多指缩放时 ViewPager 会抛 IllegalArgumentException，这里吞掉
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False leaves the event with the children instead of starting a page drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The same guard as in interception, here for events the pager itself handles.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as not handled by the pager.
            return false;
        }
    }
}
