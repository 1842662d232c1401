package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropdownFreshViewEx;

/**
 * Load-more at the bottom.
 */
class ErrorBookFragment$7 implements DropdownFreshViewEx.OnFooterLoadListener {
    final ErrorBookFragment this$0;

    ErrorBookFragment$7(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFooterLoad(int page, DropdownFreshViewEx.LoadCallBack callback) {
        // true means the results are appended to the list, which is not cleared.
        this.this$0.requestPage(page, true, callback);
    }
}
