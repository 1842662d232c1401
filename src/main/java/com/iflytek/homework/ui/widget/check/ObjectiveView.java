/*
 * Stacks a question view in choice mode under a fixed-height bottom panel that slides vertically
 * through ViewDragHelper. topOffset holds the panel's current top and drives onLayout. The drag
 * callback updates topOffset, and computeScroll advances the slides started by collapseBottomView
 * and expandBottomView. bindCheckInfo feeds the same check info to both children.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.homework.R;
import com.iflytek.homework.model.HomeworkCheckInfo;

/**
 * @category 作业评改界面-大量客观题展现层
 */
public class ObjectiveView extends FrameLayout
{
  private HomeworkQuestionView questionView = null;
  HomeworkCheckBottomView bottomView = null;
  private ViewDragHelper dragHelper = null;
  private boolean dragEnabled = true;
  /**
   * A value of 0 means no position has been set yet; onLayout then leaves only the drag view above
   * the bottom edge.
   */
  int topOffset = 0;
  private int totalDragY = 0;

  public ObjectiveView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    initViews();
  }

  public ObjectiveView(Context context)
  {
    this(context, null);
  }

  private void initViews()
  {
    // Sets the bottom panel's height from the px600 dimension.
    int staticsViewHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.px600);
    questionView = new HomeworkQuestionView(getContext());
    addView(questionView);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, staticsViewHeight);
    bottomView = new HomeworkCheckBottomView(getContext());
    addView(bottomView, layoutParams);
    bottomView.getDragView().setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Unless the panel's top already sits where the whole panel is visible, the click slides
        // it there; otherwise it slides back until only the drag view shows.
        if (topOffset != getMeasuredHeight() - bottomView.getMeasuredHeight())
        {
          collapseBottomView();
        } else
        {
          expandBottomView();
        }
      }
    });

    // Sets only the initial mode; bindData resets it from the topic type.
    questionView.setSingleChoiceMode(true);
  }

  /**
   * 绑定
   * 
   * @param checkInfo
   */
  public void bindCheckInfo(HomeworkCheckInfo checkInfo)
  {
    // Always binds with the source "offline" and no question number, which makes the stem show the
    // material HTML.
    questionView.bindData(null, checkInfo, "offline");
    bottomView.setCheckInfo(checkInfo);
  }

  public void collapseBottomView()
  {
    // Targets a top of height minus panel height, with the whole panel visible; expandBottomView
    // targets height minus drag view height, with only the drag view visible.
    dragHelper.smoothSlideViewTo(bottomView, 0, getMeasuredHeight()
        - bottomView.getMeasuredHeight());
    postInvalidate();
  }

  public void expandBottomView()
  {
    dragHelper.smoothSlideViewTo(bottomView, 0, getMeasuredHeight()
        - bottomView.getDragView().getMeasuredHeight());
    postInvalidate();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    if (questionView != null)
    {
      questionView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    if (bottomView.getVisibility() == View.VISIBLE)
    {
      if (topOffset != 0)
      {
        bottomView.layout(0, topOffset, getMeasuredWidth(), topOffset + bottomView.getMeasuredHeight());
      } else
      {
        bottomView.layout(0, getMeasuredHeight() - bottomView.getDragView().getMeasuredHeight(),
            getMeasuredWidth(), getMeasuredHeight() + bottomView.getMeasuredHeight()
                - bottomView.getDragView().getMeasuredHeight());
      }
    }
  }

  @Override
  public void computeScroll()
  {
    // Each frame advances the slide until ViewDragHelper reports that it has settled.
    if (dragHelper.continueSettling(true))
    {
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    boolean result = false;
    try
    {
      result = dragHelper.shouldInterceptTouchEvent(ev);
    } catch (Exception e)
    {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    dragHelper.processTouchEvent(event);

    // Returning true keeps the rest of the gesture coming to the drag helper.
    return true;
  }

  private class DragHelperCallback extends ViewDragHelper.Callback
  {
    @Override
    public boolean tryCaptureView(View view, int pointerId)
    {
      return dragEnabled && view == bottomView;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
    {
      topOffset = top;
      totalDragY += dy;
      invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel)
    {
      super.onViewReleased(releasedChild, xvel, yvel);
      // totalDragY sums dy from every position change, settling slides included. With a 600 px
      // panel and a 100 px drag view the threshold is 250. Above it the whole panel slides into
      // view; otherwise topOffset is reset and only the drag view is left showing.
      if (Math.abs(totalDragY) > (bottomView.getHeight() - bottomView.getDragView().getHeight()) / 2)
      {
        collapseBottomView();
      } else
      {
        topOffset = 0;
        expandBottomView();
      }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy)
    {
      // Clamps the top between height minus panel height and height minus drag view height, so the
      // drag view never leaves the screen.
      return Math.min(ObjectiveView.this.getHeight() - bottomView.getDragView().getHeight(),
          Math.max(top, ObjectiveView.this.getHeight() - bottomView.getHeight()));
    }

    @Override
    public int getViewVerticalDragRange(View child)
    {
      return bottomView.getHeight() - bottomView.getDragView().getHeight();
    }
  }

}
