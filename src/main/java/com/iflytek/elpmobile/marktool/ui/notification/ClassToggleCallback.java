package com.iflytek.elpmobile.marktool.ui.notification;

import com.iflytek.elpmobile.marktool.ui.notification.adapter.ClassListAdapter;

/**
 * A single class picked by hand: the whole-school and whole-grade boxes are cleared, and the head
 * teacher and teacher boxes show whether all their classes are now checked.
 */
class ClassToggleCallback implements ClassListAdapter.OnToggleListener {

    private EditNotificationActivity activity;

    ClassToggleCallback(EditNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean managerClassesChecked, boolean teacherClassesChecked) {
        activity.setRoleChecks(false, false, managerClassesChecked, teacherClassesChecked);
    }
}
