/*
 * Extends ViewPager so that swiping can be switched off entirely, and limited per direction
 * through the public allowPrevious and allowNext flags. A drag counts as toward the previous page
 * when the finger moves right more than 10 units from the DOWN position. It counts as toward the
 * next page when the finger moves left by that much. onInterceptTouchEvent and onTouchEvent share
 * downX and dragAllowed. Each DOWN resets them, and once a blocked direction is seen, dragAllowed
 * stays false, so the base class gets no further moves of that gesture. The listener, when set, is
 * told of each DOWN seen during interception.
 */
package com.iflytek.mark.ui.mark.widget.viewpaperloop;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    /**
     * When true, interception is refused so child views keep every touch, while onTouchEvent still
     * follows pagingEnabled.
     */
    private boolean interceptDisabled = false;

    /**
     * Read on every move rather than cached, so a caller can open or close each direction between
     * gestures.
     */
    public boolean allowPrevious = false;
    public boolean allowNext = false;

    private float downX = 0;
    private float downY = 0;

    private boolean dragAllowed = true; // 是否允许拖动（每次DOWN事件时重置为true，向不允许的方向滑动时置为false）

    private LoopViewPagerListener listener;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setInterceptDisabled(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }

    public void setLoopListener(LoopViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Both flags gate only interception; when either blocks, the pager never takes touches
        // away from its children.
        if (pagingEnabled && !interceptDisabled) {

            float currentX = event.getX();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onLoopViewPagerTouchDown();
                }

                dragAllowed = true; // 每次执行DOWN事件时，重置此参数
                downX = currentX;
                downY = event.getY();
            }

            // Example: DOWN at x=100 and MOVE at x=115 gives 15 > 10, a drag toward the previous
            // page; with allowPrevious false the gesture is left to the children. Moves of 10 or
            // less in either direction fall through to the base class.
            if (currentX - downX > 10) { // 向右滑动
                if (!allowPrevious) {
                    dragAllowed = false;
                    return false;
                }

            } else if (downX - currentX > 10) { // 向左滑动
                if (!allowNext) {
                    dragAllowed = false;
                    return false;
                }
            }

            // Any IllegalArgumentException from the base class is printed and treated as no
            // interception, so the event goes on to the children.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats the direction check for events that reach the pager itself, so a blocked gesture
        // is also stopped when no child consumed the DOWN.
        if (pagingEnabled) {
            float currentX = event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dragAllowed = true;
                downX = currentX;
            } else if ((currentX - downX > 10 && !allowPrevious) || (downX - currentX > 10 && !allowNext)) {
                dragAllowed = false;
            }
        }
        // Short-circuits, so the base class never sees touches of a gesture blocked during
        // interception or here; UP and CANCEL still reach it, so a drag it began is settled.
        int action = event.getAction();
        return pagingEnabled && (dragAllowed || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) && super.onTouchEvent(event);
    }

}
