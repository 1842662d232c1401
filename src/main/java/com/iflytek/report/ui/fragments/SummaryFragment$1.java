package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

class SummaryFragment$1 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final SummaryFragment outer;

    SummaryFragment$1(SummaryFragment summaryFragment) {
        outer = summaryFragment;
    }

    @Override
    public void promptClick() {
        outer.promptView.hide();
        outer.headerView.triggerSort();
    }
}
