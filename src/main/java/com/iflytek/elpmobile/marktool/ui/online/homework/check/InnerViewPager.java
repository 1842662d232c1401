/*
 * A ViewPager meant to sit inside another scrolling container. When its height is wrap_content, it
 * sizes itself to its tallest attached page. In onTouchEvent it keeps horizontal drags from the
 * parent, and lets the parent take over when a drag on the first or last page points past the end
 * or when vertical movement outweighs horizontal.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.check;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class InnerViewPager extends ViewPager
{

    /**
     * Latched once an inward drag is seen on the last page, keeping the drag with this pager until
     * the finger lifts or the gesture is cancelled.
     */
    private boolean atRightEdge;
    
    private boolean atLeftEdge;
    
    private float downX;
    
    private float downY;
    
    public InnerViewPager(Context context)
    {
        super(context);
    }

    public InnerViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 高度为 wrap_content 时，取子页面中最大的高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.height == LayoutParams.WRAP_CONTENT)
        {
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                // Each page is measured with an unspecified height so it reports its natural
                // height; example: pages 300 and 480 pixels tall make the pager exactly 480 tall.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > maxHeight)
                {
                    maxHeight = h;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 竖向滑动或在首尾页继续向外滑动时，交给父容器处理
    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        switch (e.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Blocks parent interception from the first touch, so drags on middle pages stay with
            // this pager.
            getParent().requestDisallowInterceptTouchEvent(true);
            downX = e.getX();
            downY = e.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            getParent().requestDisallowInterceptTouchEvent(false);
            downX = e.getX();
            downY = e.getY();
            atLeftEdge = false;
            atRightEdge = false;
            break;
        case MotionEvent.ACTION_MOVE:
        {
            float deltaX = Math.abs(e.getX() - downX);
            float deltaY = Math.abs(e.getY() - downY);
            // downY is reset after each horizontal step, so this test compares only the vertical
            // movement since that step against the horizontal distance from the last latched
            // point.
            if (deltaX < deltaY)
            {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            downY = e.getY();
            // Example on the first page: down at x 200 and a move to 230 is an outward drag, so
            // the parent may intercept; a move to 170 latches atLeftEdge and keeps later moves
            // here. With a single page only this branch runs.
            if (getCurrentItem() == 0)
            {
                if (downX > e.getX() || atLeftEdge)
                {
                    atLeftEdge = true;
                    downX = e.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            else if (getCurrentItem() == getAdapter().getCount() - 1)
            {
                if (downX < e.getX() || atRightEdge)
                {
                    atRightEdge = true;
                    downX = e.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
            break;
        default:
            break;
        }
        super.onTouchEvent(e);
        return true;
    }

}
