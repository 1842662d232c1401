package com.iflytek.elpmobile.marktool.ui.notification;

import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.notification.adapter.ClassListAdapter;

/**
 * A role box ticked or cleared: a role with none of the listed classes is told.
 */
class RoleClassesCallback implements ClassListAdapter.OnLoadListener {

    private EditNotificationActivity activity;

    RoleClassesCallback(EditNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(int count) {
        if (count == 0) {
            activity.showToast(activity.getString(R.string.activity_edit_notification_get_classes_failed));
        }
    }
}
