/*
 * Lays out a ListAdapter's views as a grid of horizontal row LinearLayouts stacked in this
 * vertical layout, one row per columns items. Each cell is weighted so cells share a row evenly,
 * and spacing is applied as margins. Views are remembered per position through weak references and
 * rebound in place when still alive. viewPositions maps each laid-out view to its position. A
 * data-set observer, registered only while attached, rebuilds the grid on change and rebinds
 * existing views on invalidation.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseNineGridLayout extends LinearLayout {
  private ListAdapter adapter;
  private int columns = 3;
  private int verticalSpacing = 0;
  private int horizontalSpacing = 0;
  /**
   * Weak references let unused views be reclaimed, which forces a fresh getView on the next
   * layout.
   */
  private final SparseArray<WeakReference<View>> recycledViews = new SparseArray<>();
  private final Map<View, Integer> viewPositions = new HashMap<View, Integer>();
  private AdapterDataSetObserver dataObserver = null;

  public BaseNineGridLayout(Context context) {
    this(context, null);
  }

  public BaseNineGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setVerticalSpacing(int pxSpacing) {
    this.verticalSpacing = pxSpacing;

  }

  public void setHorizontalSpacing(int pxSpacing) {
    this.horizontalSpacing = pxSpacing;
  }

  public void setColumnCount(int columnCount) {
    if (columnCount <= 0) {
      throw new IllegalArgumentException("BaseNineGridLayout column must > 0");
    }
    if (this.columns != columnCount) {
      this.columns = columnCount;
      // Relayout happens only when the grid already holds views.
      if (!viewPositions.isEmpty()) {
        layoutChildren();
      }
    }
  }

  public void setAdapter(ListAdapter adapter) {
    // null is ignored and the current adapter is kept.
    if (adapter == null) {
      return;
    }
    if (dataObserver != null) {
      // The observer is taken off the old adapter before the new one replaces it.
      this.adapter.unregisterDataSetObserver(dataObserver);
    }
    this.adapter = adapter;
    recycledViews.clear();
    viewPositions.clear();
    dataObserver = new AdapterDataSetObserver();
    this.adapter.registerDataSetObserver(dataObserver);
    layoutChildren();
  }

  public int getPosition(View view) {
    Integer position = viewPositions.get(view);
    // Returns -1 for a view not in the current grid.
    return position == null ? -1 : position.intValue();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Re-registers after a detach cleared the observer, and rebuilds because changes made while
    // detached were not observed.
    if (adapter != null && dataObserver == null) {
      dataObserver = new AdapterDataSetObserver();
      adapter.registerDataSetObserver(dataObserver);
      layoutChildren();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (adapter != null && dataObserver != null) {
      adapter.unregisterDataSetObserver(dataObserver);
      dataObserver = null;
    }
  }

  private void layoutChildren() {
    // Requires a non-null adapter and rebuilds every row from scratch.
    removeAllViews();
    viewPositions.clear();
    final int count = adapter.getCount();
    LinearLayout lastRow = null;
    for (int i = 0; i < count; i++) {
      if (i % columns == 0) {
        lastRow = new LinearLayout(getContext());
        lastRow.setOrientation(HORIZONTAL);
        // The weight sum equals columns, so a weight-1 cell takes 1/columns of the width even in a
        // short last row.
        lastRow.setWeightSum(columns);
      }
      View view = obtainView(i);
      viewPositions.put(view, i);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.weight = 1;
      if (i % columns != 0) {
        lp.leftMargin = horizontalSpacing;
      }
      if (i == count - 1) {
        // The last item adds the spacing of the empty cells after it. With 3 columns and 4 items,
        // item 3 sits in column 0 and gets 2 * horizontalSpacing.
        lp.rightMargin = (columns - 1 - i % columns) * horizontalSpacing;
      }
      ViewGroup.LayoutParams vlp = view.getLayoutParams();
      // A child's own LinearLayout params override the default weight and height.
      if (vlp != null && vlp instanceof LinearLayout.LayoutParams) {
        lp.weight = ((LinearLayout.LayoutParams) vlp).weight;
        lp.height = vlp.height;
      }
      lastRow.addView(view, lp);
      if (i % columns == columns - 1 || i == count - 1) {
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows after the first are separated by verticalSpacing.
        if (i / columns > 0) {
          rowLp.topMargin = verticalSpacing;
        }
        addView(lastRow, rowLp);
      }
    }
  }

  // Reuses a previously created view for this position if it is still alive.
  private View obtainView(int position) {
    WeakReference<View> reference = recycledViews.get(position);
    View view;
    if (reference != null) {
      view = reference.get();
      if (view != null) {
        // The return value is ignored, so the adapter must bind into the view it is given.
        adapter.getView(position, view, null);
        ViewParent parent = view.getParent();
        // A reused view still belongs to its old row, which was detached but not emptied. That row
        // is cleared so addView does not throw for a view that already has a parent.
        if (parent != null) {
          ((ViewGroup) parent).removeAllViews();
        }
        return view;
      }
    }
    view = adapter.getView(position, null, null);
    recycledViews.put(position, new WeakReference<View>(view));
    return view;
  }

  private class AdapterDataSetObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      layoutChildren();
    }

    @Override
    public void onInvalidated() {
      // Invalidation rebinds the current views in place without rebuilding rows.
      refreshViews();
    }
  }

  private void refreshViews() {
    if (adapter == null || viewPositions.isEmpty()) {
      return;
    }
    Set<Entry<View, Integer>> entrySet = viewPositions.entrySet();
    Iterator<Entry<View, Integer>> iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Entry<View, Integer> next = iterator.next();
      adapter.getView(next.getValue(), next.getKey(), null);
    }

  }

}
