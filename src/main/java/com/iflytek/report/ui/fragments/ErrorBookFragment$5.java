package com.iflytek.report.ui.fragments;

import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.report.ui.widget.DropdownFreshViewEx;
import java.util.ArrayList;

/**
 * First-page load: the list starts empty, with a loading prompt.
 */
class ErrorBookFragment$5 implements DropdownFreshViewEx.OnNormalLoadListener {
    final ErrorBookFragment this$0;

    ErrorBookFragment$5(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onNormalLoad(int page) {
        this.this$0.adapter.setItems(new ArrayList());
        if (this.this$0.promptView != null) {
            this.this$0.promptView.showWithType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        // No callback here; completion goes through the prompt view.
        this.this$0.requestPage(page, false, null);
    }
}
