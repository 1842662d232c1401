package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class TestReportFragment$3 implements ExceptionalSituationPromptView.OnPromptClickListener {
    TestReportFragment$3(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void promptClick() {
        this_.loadReports();
    }

    final TestReportFragment this_;
}
