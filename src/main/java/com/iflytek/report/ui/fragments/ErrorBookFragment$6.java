package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.DropdownFreshViewEx;

/**
 * Pull-down refresh.
 */
class ErrorBookFragment$6 implements DropdownFreshViewEx.OnHeaderLoadListener {
    final ErrorBookFragment this$0;

    ErrorBookFragment$6(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onHeaderLoad(int page, DropdownFreshViewEx.LoadCallBack callback) {
        // false means the results replace the list instead of being appended.
        this.this$0.requestPage(page, false, callback);
    }
}
