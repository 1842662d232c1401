package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.report.R;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;

class TestReportFragment$4 implements DropdownFreshViewEx.NetWorkInterceptor {
    TestReportFragment$4(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public boolean checkNetWorkOk() {
        boolean isConnected = NetworkUtils.isNetworkAvailable(this_.getContext());
        if (!isConnected) {
            if (this_.adapter.getItemCount() > 0) {
                CustomToast.showShort(this_.getContext(), "网络繁忙，请重试");
            }
            else if (this_.promptView != null) {
                this_.promptView.showWithText("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
            }
        }
        return isConnected;
    }

    final TestReportFragment this_;
}
