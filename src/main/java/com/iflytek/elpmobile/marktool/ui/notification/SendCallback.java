package com.iflytek.elpmobile.marktool.ui.notification;

import android.app.Activity;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.R;

/**
 * The notice sent: the editor closes with RESULT_OK so the list reloads; on failure the send
 * button is given back.
 */
class SendCallback implements BaseResponseHandler.CommonHandler {

    private EditNotificationActivity activity;

    SendCallback(EditNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        activity.loadingDialog.dismiss();
        activity.showToast(activity.getString(R.string.activity_notification_send_notice_success));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.loadingDialog.dismiss();
        activity.sendTv.setEnabled(true);
        activity.showToast(message);
    }
}
