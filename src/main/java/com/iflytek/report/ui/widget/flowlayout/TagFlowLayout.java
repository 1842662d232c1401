/*
 * Shows one child view per TagAdapter item, placed by FlowLayout, and rebuilds every child
 * whenever the adapter reports a data change. setAdapter registers this layout as the adapter's
 * listener, so the first build and each onChanged call take the same path, which starts by
 * removing every child.
 */
package com.iflytek.report.ui.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 提供标签View的流式布局
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter must be non-null, since it is used at once; the tag views exist before this
     * returns.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Items without a view are skipped, so a child's index can differ from its adapter
            // position.
            if (tagView == null) {
                continue;
            }
            addView(tagView);
            // A view that already has its own click listener keeps it and gets no selection
            // toggle.
            if (tagView.hasOnClickListeners()) {
                continue;
            }
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter decides the new state, and the view just mirrors the boolean it
                    // returns.
                    tagView.setSelected(adapter.setSelected(position, adapter.getItem(position)));
                }
            });
        }
    }
}
