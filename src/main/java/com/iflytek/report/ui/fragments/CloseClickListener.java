/*
 * Click listener that closes the given dialog fragment with dismissAllowingStateLoss, so closing
 * still works after the host's state has been saved.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SubjectsScoreDialogFragment fragment;

    CloseClickListener(SubjectsScoreDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
