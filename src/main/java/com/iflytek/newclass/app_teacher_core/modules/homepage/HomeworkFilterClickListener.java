/*
 * Opens the homework filter screen seeded with the fragment's current phase, subject, classes and
 * homework types, so filtering starts from what is already selected. These values are read at
 * click time, not when the listener is built.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.homework.HomeworkListFilterActivity;

class HomeworkFilterClickListener implements View.OnClickListener {

    final HomeworkListFragment2 fragment;

    HomeworkFilterClickListener(HomeworkListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeworkListFilterActivity.start(fragment.getActivity(),
                fragment.selectedPhase,
                fragment.selectedSubject,
                fragment.selectedClasses,
                fragment.selectedHomeworkTypes);
    }
}
