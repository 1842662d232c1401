package com.iflytek.elpmobile.marktool.ui.community.activity;

import android.text.TextUtils;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.elpmobile.marktool.ui.community.model.NoticeInfo;

import java.util.ArrayList;

/**
 * Response handler for the notice-target request. The loading dialog is dismissed on both success
 * and failure, so it never stays on screen after the request ends.
 */
class BaseChooseNotieTargetActivity$1 implements BaseResponseHandler.CommonHandler {
	final BaseChooseNotieTargetActivity activity;

	BaseChooseNotieTargetActivity$1( BaseChooseNotieTargetActivity activity)
	{
		this.activity = activity;
		
	}
	
	@Override
	public void onSuccess(Object obj) {
		String responseString = (String) obj;
		this.activity.loadingDialog.dismiss();
		if (!TextUtils.isEmpty(responseString)) {
			NoticeInfo noticeInfo = NoticeInfo
					.getNoticeInfoFormJson(responseString);
			// A null parse result leaves the previous role and class lists and both views
			// unchanged.
			if (noticeInfo != null) {
				// Both lists are assigned before either refresh runs, so each refresh sees the new
				// data.
				this.activity.roles = (ArrayList<NoticeInfo.Role>) noticeInfo.getRoleList();
				this.activity.classes = (ArrayList<ClassInfo>) noticeInfo.getClassList();
				this.activity.refreshRoleTargets(true);
				this.activity.refreshClassTargets(true);
			}
		} else {
			Logger.logFailure(BaseChooseNotieTargetActivity.TAG,
					" errorDescription ==" + "response result is empty");
		}

	}

	@Override
	public void onFailed(int i, String errorDescription) {
		this.activity.loadingDialog.dismiss();
		Logger.logFailure(BaseChooseNotieTargetActivity.TAG,
				" errorDescription ==" + errorDescription);
	}
}
