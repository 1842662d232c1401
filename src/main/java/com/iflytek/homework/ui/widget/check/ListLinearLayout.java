/*
 * A vertical LinearLayout that shows every item of a ListAdapter as its own child, with no
 * recycling or scrolling. setAdapter registers one shared DataSetObserver. A data change rebuilds
 * all children, and an invalidation rebinds the existing children in place.
 */
package com.iflytek.homework.ui.widget.check;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * ListView 模拟线性布局列表
 * 
 */
public class ListLinearLayout extends LinearLayout
{
  private ListAdapter adapter = null;
  private AdapterDataSetObserver adapterObserver = null;

  public ListLinearLayout(Context context)
  {
    this(context, null);
  }

  public ListLinearLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ListLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    setOrientation(LinearLayout.VERTICAL);
  }

  public void setAdapter(ListAdapter adapter)
  {
    // A null adapter is ignored, leaving the current adapter and children unchanged.
    if (adapter == null) {
      return;
    }

    // The observer moves from the old adapter to the new one, so the old adapter no longer
    // triggers rebuilds.
    if (this.adapter != null && adapterObserver != null)
    {
      this.adapter.unregisterDataSetObserver(adapterObserver);
    }
    this.adapter = adapter;
    if (adapterObserver == null)
    {
      adapterObserver = new AdapterDataSetObserver();
    }
    adapter.registerDataSetObserver(adapterObserver);
    fillViews();
  }

  public ListAdapter getAdapter()
  {
    return adapter;
  }

  private void fillViews()
  {
    if (getChildCount() > 0)
    {
      removeAllViews();
    }
    if (adapter == null) {
      return;
    }

    int count = adapter.getCount();
    for (int i = 0; i < count; i++)
    {
      // Each item view is created fresh, with no convertView and no parent.
      View view = adapter.getView(i, null, null);
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
      if (lp == null)
      {
        lp = (LayoutParams) generateDefaultLayoutParams();
        if (lp == null)
        {
          throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
        }
      }
      // addViewInLayout skips a layout request for each child; a single requestLayout follows once
      // all children are added.
      addViewInLayout(view, i, lp, true);
    }

    if (count > 0)
    {
      requestLayout();
    }
  }

  private void refreshViews()
  {
    if (adapter != null)
    {
      int count = getChildCount();
      for (int i = 0; i < count; i++)
      {
        View view = getChildAt(i);
        // Each existing child is passed as convertView so the adapter can refill it; items beyond
        // the current child count are not added.
        adapter.getView(i, view, null);
      }
    }
  }

  /**
   * adapter数据变化监听器
   */
  private class AdapterDataSetObserver extends DataSetObserver
  {
    @Override
    public void onChanged()
    {
      fillViews();
    }

    @Override
    public void onInvalidated()
    {
      refreshViews();
    }

  }
}
