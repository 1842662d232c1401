package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;
import java.util.ArrayList;

class TestReportFragment$5 implements DropdownFreshViewEx.OnNormalLoadListener {
    TestReportFragment$5(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onNormalLoad(int mode) {
        this_.adapter.setItems(new ArrayList());
        if (this_.promptView != null) {
            this_.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        this_.requestReports(mode, false, null);
    }

    final TestReportFragment this_;
}
