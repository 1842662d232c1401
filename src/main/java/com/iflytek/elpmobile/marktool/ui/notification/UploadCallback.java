package com.iflytek.elpmobile.marktool.ui.notification;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.community.model.UploadImageBean;

/**
 * One picture uploaded: its entry gets the server's reply and status 200 and submit() goes on with
 * the next one; a failed upload is marked -200 and the send stops.
 */
class UploadCallback implements BaseResponseHandler.CommonHandler {

    private EditNotificationActivity activity;
    private String imagePath;
    private int index;

    UploadCallback(EditNotificationActivity activity, String imagePath, int index) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.index = index;
    }

    @Override
    public void onSuccess(Object result) {
        UploadImageBean image = new UploadImageBean();
        image.setType(imagePath);
        image.setContent(String.valueOf(result));
        image.setStatus(200);
        activity.uploadImages.set(index, image);
        activity.submit();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        UploadImageBean image = new UploadImageBean();
        image.setType(imagePath);
        image.setStatus(-200);
        activity.uploadImages.set(index, image);
        activity.loadingDialog.dismiss();
        activity.sendTv.setEnabled(true);
        activity.showToast(activity.getString(R.string.activity_edit_notification_upload_failed));
    }
}
