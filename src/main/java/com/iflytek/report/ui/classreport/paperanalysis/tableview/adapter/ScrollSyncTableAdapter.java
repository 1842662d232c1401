/*
 * Base adapter for paper analysis tables in which every row has a horizontally scrolling part that
 * must stay aligned with the others. It holds the items and the shared viewType. getView creates
 * or reuses a row through ViewHolder, lets the subclass fill it in bindViewHolder, and then
 * registers the row's scroll view. When any registered view scrolls, onScrollChanged moves every
 * other registered view to the same offset.
 */
package com.iflytek.report.ui.classreport.paperanalysis.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.report.R;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;
import com.iflytek.report.ui.classreport.paperanalysis.tableview.PaperAnalysisScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class ScrollSyncTableAdapter<T> extends BaseAdapter implements PaperAnalysisScrollView.ScrollViewListener {

    private List<T> items = new ArrayList<>();
    /**
     * The scroll views kept aligned: the one passed to the constructor, plus each row's
     * scroll_part as getView runs.
     */
    private List<PaperAnalysisScrollView> scrollViews = new ArrayList<>();
    protected Context context;
    /**
     * Subclasses read this while binding to choose between showing average scores and showing
     * rates.
     */
    ViewType viewType = ViewType.AVERAGE_SCORE;
    private final int layoutResId;

    ScrollSyncTableAdapter(Context context, int layoutResId,
                           PaperAnalysisScrollView scrollView) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.registerScrollView(scrollView);
    }


    /**
     * Rows are redrawn only when the mode actually changes. setViewTypeQuietly changes it without
     * a refresh, so the new mode appears only when the next getView runs.
     */
    public void setViewType(ViewType viewType) {
        if (this.viewType != viewType) {
            this.viewType = viewType;
            notifyDataSetChanged();
        }
    }

    public void setViewTypeQuietly(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * The elements are copied into the adapter's own list, so later structural changes to the
     * caller's list are not seen. No refresh happens here, so callers need notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    private int currentPosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Records the position last passed to getView, which getPosition returns. It reflects the
        // row bound most recently, not any fixed row.
        currentPosition = position;

        ViewHolder holder = createViewHolder(position, convertView, parent);

        bindViewHolder(holder, getItem(position));

        // Registration runs after binding and requires every row layout to contain a
        // PaperAnalysisScrollView with the id scroll_part.
        PaperAnalysisScrollView scrollView = (PaperAnalysisScrollView) holder.findView(R.id.scroll_part);
        scrollView.setScrollViewListener(this);
        this.registerScrollView(scrollView);

        return holder.getConvertView();
    }

    protected int getPosition()
    {
        return currentPosition;
    }

    public abstract void bindViewHolder(ViewHolder holder, final T item);

    private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutResId, position);
    }

    // 一行横向滚动时，其余各行同步滚动到相同位置
    @Override
    public void onScrollChanged(PaperAnalysisScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Each other registered view is smoothly scrolled to x and y. Skipping the source view
        // keeps it from being told to scroll to the place it is already at.
        for (PaperAnalysisScrollView paperAnalysisScrollView : scrollViews) {
            if (paperAnalysisScrollView != scrollView) {
                paperAnalysisScrollView.smoothScrollTo(x, y);
            }
        }
    }


    private void registerScrollView(PaperAnalysisScrollView scrollView) {
        // Setting this adapter as the listener is what routes a scroll in any registered view to
        // onScrollChanged.
        scrollView.setScrollViewListener(this);
        scrollViews.add(scrollView);
        Logger.debug(getClass().getSimpleName(), "ScrollViewListSize=" + scrollViews.size());
    }

}
