package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class ReportContainerFragment$2 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final ReportContainerFragment this$0;

    ReportContainerFragment$2(ReportContainerFragment reportContainerFragment) {
        this.this$0 = reportContainerFragment;
    }

    /**
     * Reloads from scratch; no earlier state is reused.
     */
    @Override
    public void promptClick() {
        this.this$0.loadData();
    }
}
