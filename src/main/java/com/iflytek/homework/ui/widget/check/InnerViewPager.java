/*
 * A ViewPager for use inside another scrolling or paging parent. With a wrap_content height it
 * sizes itself to its tallest child, and its touch handling decides during each gesture whether
 * the parent may intercept. lastX, lastY and the two pulled flags carry that decision between the
 * events of one gesture and are reset on up or cancel.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class InnerViewPager extends ViewPager
{

  private float lastX;
  private float lastY;
  private boolean pulledPastEnd;
  private boolean pulledPastStart;

  public InnerViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public InnerViewPager(Context context)
  {
    super(context);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Children are measured with unspecified height so each reports its full height; for example,
    // children of 300 and 450 px give an exact height of 450.
    if (layoutParams != null && layoutParams.height == LayoutParams.WRAP_CONTENT)
    {
      int maxChildImageHeight = 0;
      for (int i = 0; i < getChildCount(); i++)
      {
        View child = getChildAt(i);
        // 单个视图高度的确定
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
            MeasureSpec.UNSPECIFIED));
        int h = child.getMeasuredHeight();
        if (h > maxChildImageHeight)
        {
          maxChildImageHeight = h;
        }
      }

      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildImageHeight,
          MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      getParent().requestDisallowInterceptTouchEvent(true);
      lastX = event.getX();
      lastY = event.getY();
      break;
    case MotionEvent.ACTION_CANCEL:
    case MotionEvent.ACTION_UP:
      getParent().requestDisallowInterceptTouchEvent(false);
      lastX = event.getX();
      lastY = event.getY();
      pulledPastEnd = false;
      pulledPastStart = false;
      break;
    case MotionEvent.ACTION_MOVE:
      // Mostly vertical motion goes back to the parent. From a down at (100, 50), a move to (90,
      // 80) changes x by 10 and y by 30, so the parent may intercept and false is returned.
      if (Math.abs(event.getX() - lastX) < Math.abs(event.getY() - lastY))
      {
        getParent().requestDisallowInterceptTouchEvent(false);
        return false;
      }
      lastY = event.getY();
      // On the first page, a leftward move keeps the gesture and sets pulledPastStart, after which
      // the gesture stays here; a rightward move lets the parent intercept. The last page mirrors
      // this with pulledPastEnd. On middle pages lastX is not updated during moves.
      if (getCurrentItem() == 0)
      {
        if (lastX > event.getX() || pulledPastStart)
        {
          pulledPastStart = true;
          lastX = event.getX();
          getParent().requestDisallowInterceptTouchEvent(true);
          break;
        }
        getParent().requestDisallowInterceptTouchEvent(false);
      } else if (getCurrentItem() == getAdapter().getCount() - 1)
      {
        if (lastX < event.getX() || pulledPastEnd)
        {
          pulledPastEnd = true;
          lastX = event.getX();
          getParent().requestDisallowInterceptTouchEvent(true);
          break;
        }

        getParent().requestDisallowInterceptTouchEvent(false);
      }
      break;
    }
    // The pager still handles every event that reaches this point, and returning true keeps the
    // rest of the gesture coming here.
    super.onTouchEvent(event);
    return true;
  }

}
