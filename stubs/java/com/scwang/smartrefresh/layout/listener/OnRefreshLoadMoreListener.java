// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh): refresh and load-more listener, later spelling.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
