/*
 * Forwards each click, together with the clicked view, to the fragment's selectMode method.
 */
package com.iflytek.report.ui.fragments;

import android.view.View;

class SelectModeClickListener implements View.OnClickListener {
    final PadFreeFragment fragment;

    SelectModeClickListener(PadFreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectMode(v);
    }
}
