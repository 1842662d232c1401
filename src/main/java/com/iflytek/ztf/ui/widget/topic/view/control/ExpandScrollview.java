/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically more than the system touch slop. Horizontal movement alone never triggers the
 * takeover.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义scrollview
 */
public class ExpandScrollview extends ScrollView {
    Context context;
    private int downX;
    private int downY;
    /**
     * Density-scaled slop, read in every constructor so it is set however the view is created.
     */
    private int touchSlop;

    public ExpandScrollview(Context context) {
        super(context);
        this.touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ExpandScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ExpandScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop =  ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the scroll offset does not change the
                // measured distance.
                downX = (int)ev.getRawX();
                downY = (int)ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)ev.getRawY();
                // Example: with a slop of 16 px, a press at y=200 that moves to y=220 gives 20 >
                // 16, so this returns true and later events go to this view's own onTouchEvent.
                if (Math.abs(moveY-downY) > touchSlop)
                {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
