package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropDownView;

/**
 * Applies a rate filter picked from the drop-down and reloads the list.
 */
class ErrorBookFragment$2 implements DropDownView.OnDropClickListener {
    final ErrorBookFragment this$0;

    ErrorBookFragment$2(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDropClick(String name) {
        this.this$0.rateRange = name;
        this.this$0.refreshView.init();
    }
}
