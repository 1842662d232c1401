/*
 * Click handler on the weak-point page that opens, from the fragment's activity, the screen for
 * choosing which homework type to assign.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.homework.SelectAssignHomeworkTypeActivity;

class WeakPointHomeworkClickListener implements View.OnClickListener {

    final WeakPointFragment fragment;

    WeakPointHomeworkClickListener(WeakPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectAssignHomeworkTypeActivity.start(fragment.getActivity());
    }
}
