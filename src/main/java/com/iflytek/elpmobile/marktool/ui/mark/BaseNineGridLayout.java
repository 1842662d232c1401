/*
 * Vertical LinearLayout that shows a ListAdapter's item views as a grid, with one horizontal row
 * LinearLayout per columnCount items. A DataSetObserver rebuilds all rows when the data changes
 * and only rebinds the current views when it is invalidated. Item views are cached per position
 * behind weak references, so a rebuild reuses views that are still alive. A view-to-position map
 * answers getPosition, and the observer is dropped on detach and registered again on attach.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BaseNineGridLayout extends LinearLayout {

    /**
     * 按照ListAdapter数据模型的顺序以网格方式排列子View.
     */


    private ListAdapter adapter;

    private int columnCount = 3;

    private int rowSpacing = 0;
    private int columnSpacing = 0;

    /**
     * Cache entries don't keep views alive; once a view is collected, its position gets a fresh
     * adapter view on the next layout.
     */
    private final SparseArray<WeakReference<View>> viewCache = new SparseArray<WeakReference<View>>();

    /**
     * 用于存放显示层View和position关联
     */
    private final Map<View, Integer> viewPositions = new HashMap<View, Integer>();

    private AdapterDataObserver dataObserver = null;

    public BaseNineGridLayout(Context context) {
        this(context, null);
    }

    public BaseNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    /**
     * Values of zero or less throw, because rows are cut by division and remainder by this count.
     * A changed count rebuilds the rows at once only when views are already laid out, while the
     * spacing setters wait for the next rebuild.
     */
    public void setColumnCount(int columnCount) {
        if (columnCount <= 0) {
            throw new IllegalArgumentException("BaseNineGridLayout column must > 0");
        }

        if (this.columnCount != columnCount) {
            this.columnCount = columnCount;
            if (!viewPositions.isEmpty()) {
                relayoutChildren();
            }
        }
    }

    /**
     * A null adapter is ignored and the current one kept. Otherwise the old observer is removed
     * and both caches are cleared, so no view made by the old adapter is reused.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            if (dataObserver != null && this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }

            this.adapter = adapter;

            viewCache.clear();
            viewPositions.clear();

            dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(dataObserver);

            relayoutChildren();
        }
    }

    public int getPosition(View view) {
        Integer value = viewPositions.get(view);
        return value == null ? -1 : value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when onDetachedFromWindow dropped the observer, and rebuilds because
        // changes made while detached went unseen.
        if (adapter != null && dataObserver == null) {
            dataObserver = new AdapterDataObserver();
            adapter.registerDataSetObserver(dataObserver);
            relayoutChildren();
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

    private void relayoutChildren() {
        removeAllViews();
        viewPositions.clear();

        LinearLayout rowLayout = null;

        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            if (i % columnCount == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);

                rowLayout.setWeightSum(columnCount);
            }

            View view = getOrCreateView(i);

            viewPositions.put(view, i);

            LayoutParams itemLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            itemLp.weight = 1.f;

            if (i % columnCount != 0) {
                itemLp.leftMargin = columnSpacing;
            }

            // The last item of a short row gets a right margin standing in for the left margins of
            // the missing cells, so its cells keep the width of a full row. Example with 3 columns
            // and 5 items: item 4 sits in column 1, so its right margin is (3-1-1)=1 spacing,
            // giving 2 spacings in the row like a full one.
            if (i == count - 1) {
                itemLp.rightMargin = (columnCount - 1 - i % columnCount) * columnSpacing;
            }

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lp;
                itemLp.weight = lp2.weight;
                itemLp.height = lp2.height;
            }

            rowLayout.addView(view, itemLp);

            // A row is added once its last column is filled or the items run out; every row after
            // the first gets rowSpacing as its top margin.
            if (i % columnCount == columnCount - 1 || i == count - 1) {
                LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                if (i / columnCount > 0) {
                    rowLp.topMargin = rowSpacing;
                }

                addView(rowLayout, rowLp);
            }
        }
    }

    private View getOrCreateView(int position) {
        View view = null;

        // get view from cache
        WeakReference<View> ref = viewCache.get(position);
        if (ref != null) {
            view = ref.get();

            if (view != null) {
                // The cached view is rebound by passing it as convertView, and the returned view
                // is ignored. Its old row, detached earlier by removeAllViews in relayoutChildren,
                // is emptied here, because a view that still has a parent cannot be added to
                // another ViewGroup.
                adapter.getView(position, view, null);
                ViewGroup viewParent = (ViewGroup)view.getParent();
                if (viewParent != null)
                    viewParent.removeAllViews();

                return view;
            }
        }

        // create new view
        view = adapter.getView(position, null, null);
        viewCache.put(position, new WeakReference<View>(view));
        return view;
    }

    /**
     * Rebinds each shown view to its recorded position without rebuilding rows.
     */
    private void refreshViews() {
        if (adapter != null && !viewPositions.isEmpty()) {
            for (Map.Entry<View, Integer> entry : viewPositions.entrySet()) {
                adapter.getView(entry.getValue(), entry.getKey(), null);
            }
        }
    }


    private class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            relayoutChildren();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }


    }
}
