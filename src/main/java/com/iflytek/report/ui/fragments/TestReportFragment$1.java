package com.iflytek.report.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iflytek.app.framework.utils.InputMethodUtils;

/**
 * Only IME_NULL, the action id sent when Enter is pressed, hides the keyboard and search bar;
 * other actions are left unhandled.
 */
class TestReportFragment$1 implements TextView.OnEditorActionListener {
    TestReportFragment$1(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Enter key.
        if (actionId == EditorInfo.IME_NULL) {
            InputMethodUtils.hideSoftInput(this_.getActivity());
            this_.hideSearch();
            return true;
        }
        return false;
    }

    final TestReportFragment this_;
}
