/*
 * Reports when a scroll comes to rest and tells the subclass which way it last moved. onScrolled
 * records the direction of each scroll step, and onScrollStateChanged, on reaching idle, calls
 * onScrollToBottom after forward movement and onScrollToTop otherwise.
 */
package com.iflytek.report.ui.adpters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown  = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The RecyclerView must use a LinearLayoutManager or a subclass of it, or this cast throws
        // ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
            int mLastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();//用户可见的最后一个item
            int mItemCount = linearLayoutManager.getItemCount();
            if (scrolledDown) {
                onScrollToBottom();
            } else {
                onScrollToTop();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the last step counts: positive dy or dx means forward, while a last step of zero or
        // negative deltas leads to onScrollToTop.
        scrolledDown = dy > 0 || dx > 0;
    }

    public abstract void onScrollToBottom();

    public abstract void onScrollToTop();

}
