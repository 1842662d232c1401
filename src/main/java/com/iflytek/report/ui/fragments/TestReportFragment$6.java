package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropdownFreshViewEx;

class TestReportFragment$6 implements DropdownFreshViewEx.OnHeaderLoadListener {
    TestReportFragment$6(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onHeaderLoad(int mode, DropdownFreshViewEx.LoadCallBack loadCallBack) {
        // A pull-down refresh is a non-footer request, so an empty result clears the list.
        this_.requestReports(mode, false, loadCallBack);
    }

    final TestReportFragment this_;
}
