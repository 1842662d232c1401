/*
 * Wraps a RecyclerView in a DropdownFreshView with both pull directions enabled. A header pull
 * asks the listener for the cursor's start page, and a footer pull asks for the cursor's next
 * page, each with the cursor's page size. The caller reports back through onRefreshSuccess or
 * onLoadMoreSuccess, which restore the pull indicators and move the cursor, or through
 * finishRefresh or finishLoadMore, which only restore the indicators. Without a cursor set, pulls
 * request nothing.
 */
package com.iflytek.zkk.widget.pagelist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.app.framework.widget.DropdownFreshView;
import com.iflytek.zkk.R;

public class PageView extends LinearLayout implements DropdownFreshView.OnHeaderRefreshListener,
        DropdownFreshView.OnFooterRefreshListener {

    private DropdownFreshView dropDownFreshView;
    private RecyclerView recyclerView;
    private BasePageCursor cursor;
    private PageLoadingListener loadingListener;
    private View contentView;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this view passed as root, inflate attaches the layout's children to this
        // LinearLayout and returns this view itself.
        contentView = inflate(getContext(), R.layout.view_page_list, this);//加载的时候加载这个view
        initViews(contentView);
    }

    private void initViews(View rootView) {
        dropDownFreshView = (DropdownFreshView) rootView.findViewById(R.id.drop_down_fresh_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        dropDownFreshView.setOnHeaderRefreshListener(this);
        dropDownFreshView.setOnFooterRefreshListener(this);
        dropDownFreshView.setMode(DropdownFreshView.DropMode.ALL);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public DropdownFreshView getDropDownFreshView() {
        return dropDownFreshView;
    }

    /**
     * 设置分页
     *
     * @param cursor
     */
    public void setCursor(BasePageCursor cursor) {
        this.cursor = cursor;
    }

    /**
     * 加载更多后，刷新注入分页Cursor
     *
     * @param page 内容加载页数
     */
    public void onLoadMoreSuccess(int page) {
        if (null != dropDownFreshView) {
            dropDownFreshView.showFooterPull();
        }
        if (null != cursor) {
            // With DefaultPageCursor, a page of 0 or less leaves lastLoadedPage unchanged, so the
            // next footer pull asks for the same page again.
            cursor.advancePage(page);
        }
    }

    /**
     * 加载更多后，失败处理
     */
    public void finishLoadMore() {
        if (null != dropDownFreshView) {
            dropDownFreshView.showFooterPull();
        }
    }

    /**
     * 加载等待后，刷新注入分页Cursor
     */
    public void onRefreshSuccess(int reset) {
        if (null != dropDownFreshView) {
            dropDownFreshView.showHeaderPull();
        }
        if (null != cursor) {
            // With DefaultPageCursor, this sets lastLoadedPage to the start page, so the next
            // footer pull asks for the start page + 1.
            cursor.resetPage(reset);
        }
    }

    /**
     * 刷新等待后，失败处理
     */
    public void finishRefresh() {
        if (null != dropDownFreshView) {
            dropDownFreshView.showHeaderPull();
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (null != cursor) {
            int pageSize = cursor.getPageSize();
            // Refresh always asks for the start page, not for the page it last loaded.
            int fetchPage = cursor.getPage();
            if (null != loadingListener) {
                loadingListener.onRefresh(fetchPage, pageSize);
            }
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        if (null != cursor) {
            int pageSize = cursor.getPageSize();
            // Example with start page 1: after one refresh and one successful load more,
            // lastLoadedPage is 2, so this asks for page 3.
            int fetchPage = cursor.getNextPage();
            if (null != loadingListener) {
                loadingListener.onLoadMore(fetchPage, pageSize);
            }
        }
    }

    /**
     * 分页刷新和加载更多控制器
     */
    public interface PageLoadingListener {
        void onRefresh(int page, int pageSize);

        void onLoadMore(int page, int pageSize);
    }

    public void setLoadingListener(PageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }
}
