package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;

/**
 * Runs before a refresh request. The returned value reports whether the network is available.
 */
class ErrorBookFragment$4 implements DropdownFreshViewEx.NetWorkInterceptor {
    final ErrorBookFragment this$0;

    ErrorBookFragment$4(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean checkNetWorkOk() {
        boolean networkOk = NetworkUtils.isNetworkAvailable(this.this$0.getContext());
        if (!networkOk) {
            // When items are already shown, a toast keeps them visible. An empty list gets the
            // full-screen prompt instead.
            if (this.this$0.adapter.getItemCount() > 0) {
                CustomToast.showShort(this.this$0.getContext(), "网络繁忙，请重试");
            } else if (this.this$0.promptView != null) {
                this.this$0.promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
            }
        }
        return networkOk;
    }
}
