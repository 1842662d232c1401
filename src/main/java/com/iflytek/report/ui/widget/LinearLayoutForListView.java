/*
 * Shows each item of an Adapter as a child of a vertical LinearLayout, with no scrolling.
 * setAdapter clears the children and builds them again, and keeps each child in recycledViews
 * under its adapter position. A DataSetObserver, registered only while the view is attached,
 * rebinds through those stored views when the data changes. Attaching registers the observer for
 * an adapter already set; detaching unregisters it and drops it.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {

    /**
     * Maps an adapter position to the child shown for it; positions where getView returned null
     * have no entry.
     */
    private SparseArray<View> recycledViews;
    private AdapterDataSetObserver adapterObserver;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void populateViews() {
        // Orientation is set to vertical on every fill, over any value from XML.
        setOrientation(LinearLayout.VERTICAL);
        int count = adapter.getCount();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        recycledViews = new SparseArray<View>(count);
        for (int i = 0; i < count; i++) {
            // Null is passed as the convert view, so each row is created new.
            View view = adapter.getView(i, null, this);
            if (view == null) {
                continue;
            }
            recycledViews.put(i, view);
            addView(view, params);
        }
    }


    private Adapter adapter;

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        this.adapter = adapter;
        if (recycledViews != null) {
            recycledViews.clear();
        }
        // populateViews only appends, so the previous adapter's rows go first.
        removeAllViews();
        populateViews();
        // Already attached: onAttachedToWindow has run, so the observer is registered here.
        if (isAttachedToWindow()) {
            adapterObserver = new AdapterDataSetObserver();
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    private class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Rebinds the views already stored. A view returned for a new position, or in place of
            // the stored one, is added in its place, and rows past the new count are removed.
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View convertView = recycledViews.get(i, null);
                View view = adapter.getView(i, convertView, LinearLayoutForListView.this);
                if (view != null && view != convertView) {
                    int index = convertView == null ? getChildCount() : indexOfChild(convertView);
                    removeView(convertView);
                    recycledViews.put(i, view);
                    addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }
            // SparseArray keys stay sorted, so trimming from the end removes exactly the positions
            // at or above the new count: going from 5 items to 3 removes positions 4 and then 3.
            while (recycledViews.size() > 0 && recycledViews.keyAt(recycledViews.size() - 1) >= count) {
                removeView(recycledViews.valueAt(recycledViews.size() - 1));
                recycledViews.removeAt(recycledViews.size() - 1);
            }
            requestLayout();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers when an adapter is already set at attach time; setAdapter registers later ones.
        if (adapter != null && adapterObserver == null) {
            adapterObserver = new AdapterDataSetObserver();
            try {
                // Any exception from registering is printed and not rethrown; the observer field
                // stays set.
                adapter.registerDataSetObserver(adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && adapterObserver != null) {
            try {
                adapter.unregisterDataSetObserver(adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // allow the observer to be registered again on the next attach
            adapterObserver = null;
        }

    }

    private static class ConstructorAccessTag {
    }
}
