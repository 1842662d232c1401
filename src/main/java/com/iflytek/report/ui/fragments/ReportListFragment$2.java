package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.StringUtils2;

class ReportListFragment$2 implements BaseResponseHandler.CommonHandler {
    final ReportListFragment this$0;

    ReportListFragment$2(ReportListFragment reportListFragment) {
        this.this$0 = reportListFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // An empty response skips parsing and leaves the current selection as it is. A failure
        // resets the selection, which shows the empty prompt when no grades are loaded.
        if (StringUtils2.isNotEmpty(obj)) {
            this.this$0.parseGrades(obj.toString());
        }
    }

    @Override
    public void onFailed(int i, String str) {
        this.this$0.resetSelection();
    }
}
