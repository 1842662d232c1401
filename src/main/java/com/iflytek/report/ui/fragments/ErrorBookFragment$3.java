package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;

/**
 * Retry tap on the prompt view.
 */
class ErrorBookFragment$3 implements ExceptionalSituationPromptView.OnPromptClickListener {
    final ErrorBookFragment this$0;

    ErrorBookFragment$3(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void promptClick() {
        // Once the date range has loaded, reloading the list is enough. Until then the date range
        // is fetched first.
        if (this.this$0.loaded) {
            this.this$0.refreshView.init();
        } else {
            this.this$0.loadData();
        }
    }
}
