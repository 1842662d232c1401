package com.iflytek.report.ui.fragments;

import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

class ReportListFragment$3 implements BaseResponseHandler.CommonHandler {
    final ReportListFragment this$0;

    ReportListFragment$3(ReportListFragment reportListFragment) {
        this.this$0 = reportListFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // Only a non-empty response is parsed. A failure leaves the school view unchanged, without
        // a prompt.
        if (!TextUtils.isEmpty(obj.toString())) {
            this.this$0.parseSchoolYears(obj.toString());
        }
    }

    @Override
    public void onFailed(int i, String str) {
    }
}
