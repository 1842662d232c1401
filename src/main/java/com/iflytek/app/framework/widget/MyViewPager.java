/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the parent can throw
 * and answers false instead of letting it propagate.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Descriptions: 放可缩放图片的 ViewPager；多指操作时的 IllegalArgumentException 忽略
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take over this event, so it goes on to the child
            // view.
            return false;
        }
    }
}
