/*
 * Click handler that retries loading by calling the fragment's onLoadData each time the view is
 * tapped.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PadFreeFragment fragment;

    RetryClickListener(PadFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onLoadData();
    }
}
