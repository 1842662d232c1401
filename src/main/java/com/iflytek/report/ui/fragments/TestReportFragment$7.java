package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropdownFreshViewEx;

class TestReportFragment$7 implements DropdownFreshViewEx.OnFooterLoadListener {
    TestReportFragment$7(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onFooterLoad(int mode, DropdownFreshViewEx.LoadCallBack loadBack) {
        // Load-more is a footer request, so an empty result keeps the existing items.
        this_.requestReports(mode, true, loadBack);
    }

    final TestReportFragment this_;
}
