/*
 * Parses the reply into a NoticeInfo, stores it and its roles on EditNotificationActivity, then
 * refreshes the SMS prompt. A failure only shows the message.
 */
package com.iflytek.elpmobile.marktool.ui.notification;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;

/**
 * Who the teacher may send to: the roles fill the role grid and the SMS limit the prompt.
 */
class NoticeInfoCallback implements BaseResponseHandler.CommonHandler {

    private EditNotificationActivity activity;

    NoticeInfoCallback(EditNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        NoticeInfo noticeInfo = NoticeInfo.getNoticeInfoFormJson(String.valueOf(result));
        // A reply that does not parse returns early, leaving the earlier noticeInfo, roles and
        // prompt as they were.
        if (noticeInfo == null) {
            return;
        }
        activity.noticeInfo = noticeInfo;
        // The list is cleared first so a repeated reply replaces the roles rather than adding to
        // them. A null role list leaves roles empty.
        activity.roles.clear();
        if (noticeInfo.getRoleList() != null) {
            activity.roles.addAll(noticeInfo.getRoleList());
        }
        activity.updateSmsPrompt();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        activity.showToast(message);
    }
}
