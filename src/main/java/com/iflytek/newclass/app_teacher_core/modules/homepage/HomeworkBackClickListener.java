/*
 * Forwards a click to the back handling of the activity hosting the fragment, so that activity's
 * onBackPressed decides what happens.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

class HomeworkBackClickListener implements View.OnClickListener {

    final HomeworkListFragment2 fragment;

    HomeworkBackClickListener(HomeworkListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
