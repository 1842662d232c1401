/*
 * Back button handler for the weak-point page that finishes the hosting activity outright instead
 * of going through its back handling.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

class WeakPointBackClickListener implements View.OnClickListener {

    final WeakPointFragment fragment;

    WeakPointBackClickListener(WeakPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
