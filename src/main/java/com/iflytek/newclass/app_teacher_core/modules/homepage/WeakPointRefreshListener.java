/*
 * Bridges the refresh layout's pull-down and load-more gestures to the fragment's presenter,
 * calling refresh and loadMore respectively; the layout argument is not used.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

class WeakPointRefreshListener implements OnRefreshLoadmoreListener {

    final WeakPointFragment fragment;

    WeakPointRefreshListener(WeakPointFragment fragment) {
        this.fragment = fragment;
    }

    //加载更多的事件
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        fragment.presenter.loadMore();
    }

    //刷新的事件
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.presenter.refresh();
    }
}
