/*
 * RecyclerView of template detail items whose layout is fixed at construction by the orientation
 * attribute. The value 0, which is the default, gives a four-column vertical grid, and any other
 * value gives a three-row horizontal grid; each layout has its own spacing decoration. Items are
 * passed to the built-in adapter, optionally trimmed to a number of rows. The view never handles
 * touches itself.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.report.R;
import com.iflytek.report.model.TemplateBean;
import com.iflytek.report.ui.adpters.TemplateDetailAdapter;

import java.util.List;

/**
 * 模板详细
 */

public class TemplateDetailView extends RecyclerView {
    private int gridMode = 0;
    private int listMode = 1;
    private int orientation = gridMode;
    private TemplateDetailAdapter adapter;

    public TemplateDetailView(Context context) {
        this(context, null);
    }

    public TemplateDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TemplateDetailView);
        // The attribute is read only here. Changing it later has no effect, because the layout
        // manager and the decoration are already set.
        orientation = typedArray.getInt(R.styleable.TemplateDetailView_orientation, gridMode);
        typedArray.recycle();
        if (orientation == gridMode) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
            if (getItemDecorationCount() == 0) {
                addItemDecoration(new ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int spanCount = 4;
                        // pos is the item's column. With a spacing of 32, column 0 gets left 32
                        // and right 8, and column 1 gets left 24 and right 16, so each gap between
                        // neighbours adds up to 32.
                        int pos = parent.getChildAdapterPosition(view) % spanCount;
                        int horizontalSpacing = 32;
                        int verticalSpacing = 15;
                        outRect.left = horizontalSpacing - horizontalSpacing * pos / spanCount;
                        outRect.right = (pos + 1) * horizontalSpacing / spanCount;
                        outRect.top = verticalSpacing;
                        outRect.bottom = verticalSpacing;
                    }
                });
            }
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setOrientation(HORIZONTAL);
            setLayoutManager(gridLayoutManager);
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int spanCount = 3;
                    // option is the item's column in the horizontal grid, which holds three items
                    // per column. Column 0 gets left 55 and right 18, and column 1 gets left 37
                    // and right 36 in integer pixels, so the gap between them is 55.
                    int option = parent.getChildAdapterPosition(view) / spanCount;
                    int horizontalSpacing = 55;
                    outRect.left = horizontalSpacing - horizontalSpacing * option / spanCount;
                    outRect.right = (option + 1) * horizontalSpacing / spanCount;
                    outRect.bottom = 20;
                }
            });
        }
        adapter = new TemplateDetailAdapter();
        setAdapter(adapter);
    }

    public void setTemplates(List<TemplateBean.HistoryDetailBean.TemplateDetailBean> data) {
        adapter.setItems(data);
    }

    public void setTemplatesLimited(List<TemplateBean.HistoryDetailBean.TemplateDetailBean> data, int maxRow) {
        // Example: four columns with maxRow 2 allow 8 items. In horizontal mode the span count is
        // the number of rows, so maxRow then counts columns. A span count of 0, which means no
        // grid manager, trims any non-empty list to nothing.
        int limit = getGridSpanCount() * maxRow;
        if (data != null && data.size() > limit) {
            // subList returns a view backed by the caller's list, not a copy.
            data = data.subList(0, limit);
        }
        adapter.setItems(data);
    }

    public int getGridSpanCount() {
        int spanCount = 0;
        LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            spanCount = gridManager.getSpanCount();
        }
        return spanCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false without calling super means the RecyclerView itself never consumes
        // touches. It does not scroll by dragging, and unhandled events go back to the parent.
        return false;
    }
}
