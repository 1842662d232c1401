/*
 * Shows a popup list of review records, loaded in pages of ten from SearchMarkedHelper, and lets
 * the caller step through them. setQuery configures the helper and loads the first page when the
 * page id changes. A header pull reloads page one, while a footer pull, or getNextItem near the
 * end, fetches the following page. Responses arrive in httpListener, which clears the adapter on a
 * refresh, appends results and resets the pull indicator. Selecting an item, by tap or by the
 * next, previous or current calls, reports it to the ReviewListClickListener and highlights it in
 * the adapter, alone or with its ten-row page depending on mode.
 */
package com.iflytek.mark.ui.mark.widget.review;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.helper.SearchMarkedHelper;
import com.iflytek.mark.ui.mark.model.MarkRecordInfo;
import com.iflytek.mark.ui.mark.model.PageListItemInfo;

import java.util.List;

public class ReviewListPopupWindow extends PopupWindow implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener, ReviewListRecyclerAdapter.OnItemClickListener {
    /**
     * 回评记录
     */
    private RecyclerView recyclerView;
    private DropdownFreshView refreshView;
    ReviewListRecyclerAdapter adapter;
    private String pageId = "";
    private int mode = 0;

    public interface ReviewListClickListener {
        void OnReviewItemClick(PageListItemInfo itemInfo, List<PageListItemInfo> items);
    }

    private ReviewListClickListener clickListener;

    /**
     * Height is windowHeight plus the px2 dimension, and width wraps the content. Field
     * initializers, including httpListener, have run before this body, so initHelper can hand the
     * listener to the new helper. activity must be assigned before initHelper, because the helper
     * is built from it.
     */
    public ReviewListPopupWindow(Activity activity, ReviewListClickListener listener, int windowHeight) {
        super(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.review_list_pop, null);
        setContentView(root);

        int span = activity.getResources().getDimensionPixelSize(R.dimen.px2);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(span + windowHeight);
        this.activity = activity;
        clickListener = listener;

        this.setAnimationStyle(R.style.MarkTopPopupWindow);
        this.setFocusable(true);
        // Focusable with a background drawable and outside touch enabled lets a tap outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources()));
        this.setOutsideTouchable(true);

        initViews(root, activity);
        initHelper();
    }


    private void initViews(View root, Context context) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        refreshView = (DropdownFreshView) root.findViewById(R.id.dropdown_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReviewListRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the request helper only once, with its loading dialog turned off.
     */
    private void initHelper() {
        if (requestHelper == null) {
            requestHelper = new SearchMarkedHelper(activity);
            requestHelper.setHttpListener(httpListener);
            requestHelper.setShowDialog(false);
        }
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);
    }

    public ReviewListRecyclerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Any value above zero makes a selection cover the chosen item's whole ten-row page; zero
     * selects just the one item.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * The helper is reconfigured on every call, but a request is sent only when pageId differs
     * from the last one, compared null-safely. Since pageId starts empty, the first non-empty id
     * always loads.
     */
    public void setQuery(String paperId, String pageId, boolean autoScore) {
        requestHelper.configureFirstPage(paperId, pageId, autoScore);
        if (!TextUtils.equals(this.pageId, pageId)) {
            this.pageId = pageId;
            requestPage(true);
        }
    }

    /**
     * Records whether the request in flight is a refresh, so the response handler knows whether to
     * clear the list and which pull indicator to reset.
     */
    boolean refreshing = true;
    SearchMarkedHelper requestHelper = null;
    /**
     * Set while a request is pending, so getNextItem does not start a second prefetch.
     */
    private boolean loading = false;
    Activity activity;

    /**
     * A refresh restarts at page 1. Otherwise the next page follows from the rows already held,
     * for example 20 rows give ceil(2.0) + 1 = page 3.
     */
    private void requestPage(boolean refresh) {
        if (refresh) {
            requestHelper.setPageIndex(1);
        }
        else {
            // pages hold 10 records each
            int pageIndex = (int) Math.ceil(adapter.getItemCount() / 10.0F) + 1;
            requestHelper.setPageIndex(pageIndex);
        }
        refreshing = refresh;
        loading = true;
        requestHelper.startRequest();
    }

    /**
     * Moves the selection past the current one and reports it. When the adapter says few rows
     * remain and no request is pending, the next page is fetched ahead of time. Returns null,
     * changing nothing, at the end of the list.
     */
    public PageListItemInfo getNextItem() {
        PageListItemInfo item = adapter.getNextItem();
        if (item != null) {
            onItemClickListener(item);
            if (!loading) {
                if (adapter.hasMorePages()) {
                    requestPage(false);
                }
            }
        }
        return item;
    }

    /**
     * Moves to the item before the first selected one; returns null when nothing is selected or
     * the start is reached.
     */
    public PageListItemInfo getPreviousItem() {
        PageListItemInfo item = adapter.getPreviousItem();
        if (item != null) {
            onItemClickListener(item);
        }

        return item;
    }

    /**
     * Re-reports the current selection, or the first row when none is selected, so the listener
     * receives it again.
     */
    public PageListItemInfo getCurrentItem() {
        PageListItemInfo item = adapter.getCurrentItem();
        if (item != null) {
            onItemClickListener(item);
        }

        return item;
    }

    /**
     * Nothing is reported or highlighted while no click listener is set. In page mode the listener
     * receives the whole ten-row block, and all of it is highlighted.
     */
    @Override
    public void onItemClickListener(PageListItemInfo item) {
        if (clickListener != null) {
            if (mode > 0) {
                List<PageListItemInfo> items = adapter.getItemsInSamePage(item);
                clickListener.OnReviewItemClick(item, items);
                adapter.setSelectedItems(items);
            } else {
                clickListener.OnReviewItemClick(item, null);
                adapter.setSelectedItem(item);
            }
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        requestPage(false);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestPage(true);
    }

    private HttpHelperEx.HttpHelperExListener httpListener = new HttpHelperEx.HttpHelperExListener() {
        @Override
        public void onRequestSuccess(HttpHelperEx helper) {
            // On a refresh the old rows are dropped before the new page is added; the redraw waits
            // until the end.
            updateList(refreshing, false);
            MarkRecordInfo results = requestHelper.getMarkRecord();
            if (results != null && results.getPageList() != null) {
                // An empty page shows the placeholder only when no rows are held at all, so an
                // empty later page leaves existing rows visible.
                if (results.getPageList().size() == 0) {
                    if (adapter.getDataSize() == 0) {
                        adapter.setShowNoData(true);
                    }
                    else {
                        adapter.setShowNoData(false);
                    }
                }
                else {
                    adapter.setShowNoData(false);
                    adapter.addItems(results.getPageList());
                }
            } else {
                // A missing record or page list is reported as a failure, but the list is still
                // redrawn and the indicator reset below.
                CustomToast.showLong(activity, "获取回评记录失败！");
            }
            adapter.notifyDataSetChanged();
            finishRefresh();
        }

        @Override
        public void onRequestFailure(HttpHelperEx helper) {
            // A failed refresh still clears the list and redraws it empty; a failed page load
            // keeps the existing rows.
            updateList(refreshing, true);
            finishRefresh();
            CustomToast.showLong(activity, "获取回评记录失败！");
        }
    };

    private void updateList(boolean clear, boolean notify) {
        if (clear) adapter.clearItems();
        if (notify) adapter.notifyDataSetChanged();
    }

    /**
     * Clears loading so prefetch can resume, and resets whichever indicator, header or footer,
     * matches the finished request.
     */
    final void finishRefresh() {
        loading = false;
        if (refreshing) refreshView.showHeaderPull();
        else refreshView.showFooterPull();
    }
}
