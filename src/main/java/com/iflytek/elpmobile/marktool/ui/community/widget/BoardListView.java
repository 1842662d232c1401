/*
 * A ListView that acts as its own scroll listener. It compares each first visible position with
 * the previous one to report scroll direction, and calls back only when that position changes.
 */
package com.iflytek.elpmobile.marktool.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Thread list of a board that tells its listener whether the user scrolls up or down.
 */
public class BoardListView extends ListView implements AbsListView.OnScrollListener {

    private BoardListScrollListener scrollListener;
    private int lastFirstItem = 0;

    public BoardListView(Context context) {
        this(context, null);
    }

    public BoardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An outside call to setOnScrollListener would replace this registration and stop
        // direction reports.
        setOnScrollListener(this);
    }

    public void setScrollListener(BoardListScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: moving the first item from 5 to 3 reports isScrollUp(true), while 5 to 8
        // reports false. Scrolling within item 5 reports nothing, and lastFirstItem is updated
        // even when no listener is set.
        if (firstVisibleItem != lastFirstItem) {
            if (scrollListener != null) {
                scrollListener.isScrollUp(firstVisibleItem < lastFirstItem);
            }
            lastFirstItem = firstVisibleItem;
        }
    }

    public interface BoardListScrollListener {
        void isScrollUp(boolean isUp);
    }
}
