package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * Retry prompt handler that re-selects the stored position, so the selection listener runs again
 * for it.
 */
class ReportCirclesFragment$2 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final ReportCirclesFragment this$0;
    final int val$position;

    ReportCirclesFragment$2(ReportCirclesFragment reportCirclesFragment, int i) {
        this.this$0 = reportCirclesFragment;
        this.val$position = i;
    }

    @Override
    public void promptClick() {
        // Does nothing while the adapter is absent.
        if (this.this$0.selectAdapter != null) {
            this.this$0.selectAdapter.selectItem(this.val$position);
        }
    }
}
