/*
 * Closes the activity that hosts the given PadFreeFragment when clicked. A fragment without an
 * activity, such as a detached one, makes the click do nothing.
 */
package com.iflytek.report.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PadFreeFragment fragment;

    BackClickListener(PadFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
