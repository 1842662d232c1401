// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the refresh layout interface.
package com.scwang.smartrefresh.layout.api;

/**
 * Declares only these members; the library interface has many more, such as colour and height
 * setters.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshLayout setEnableAutoLoadmore(boolean enable);

    RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(com.scwang.smartrefresh.layout.listener.OnLoadmoreListener listener);

    RefreshLayout setOnRefreshLoadmoreListener(com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    RefreshLayout finishLoadmore(boolean success);

    boolean autoRefresh();

    boolean autoRefresh(int delayed);

    boolean autoLoadmore();

    boolean isRefreshing();

    boolean isLoading();
}
