/*
 * Keeps the current user's edition code and remaining days, parsed from the payload passed to
 * updateFromJson, and answers edition, name and expiry-hint queries from them. updateFromJson
 * overwrites both values and clears the refresh-pending flag when the logged-in user changes. It
 * dispatches message 1027 through AppEngine2 whenever an edition was read. getInstance creates the
 * shared instance lazily, and after clearInstance the next call starts with a null edition and
 * zero days.
 */
package com.iflytek.elpmobile.marktool.ui.main.utils;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;

import org.json.JSONObject;

/**
 * 版本管理
 */
public class EditionManager {

	private static EditionManager instance;

	//专业版
	private static final String EDITION_PRO = "1";
	//试用版
	private static final String EDITION_TRIAL = "2";

	private boolean refreshPending = false;

	private String edition = null;
	private int remainDays = 0;
	private String lastUserId;

	public static EditionManager getInstance() {
		if (instance == null) {
			instance = new EditionManager();
		}
		return instance;
	}

	public void clearInstance() {
		instance = null;
	}

	/**
	 * 从接口数据更新用户版本信息
	 */
	public void updateFromJson(Object data) {
		try {
			// data.toString() must be a JSON object's text. If it is not, or data is null, only
			// edition is reset and remainDays keeps its old value.
			JSONObject json = new JSONObject(data.toString());
			remainDays = json.optInt("pkgRemainDay");
			// optString gives "" for a missing key, so edition becomes "" rather than null and the
			// message below is still sent.
			edition = json.optString("edition");
		} catch (Exception e) {
			edition = null;
		}

		//针对切换账号的情况，如果切换账号需要重新状态标记
		String currentUserId = GlobalVariables.getUserId();
		// TextUtils.equals treats two nulls as equal. On the first call lastUserId is null, so any
		// non-null user id resets the flag.
		if (!TextUtils.equals(currentUserId, lastUserId)) {
			lastUserId = currentUserId;
			setRefreshPending(false);
		}

		if (edition != null) {
			//发送更新刷新版本相关信息消息，其他的订阅者可另外更新
			Message message = Message.obtain();
			message.what = 1027;
			AppEngine2.getInstance().dispatchMessage(message);
		}
	}

	/**
	 * 判断是否是试用版
	 */
	public boolean isTrialEdition() {
		return TextUtils.equals(edition, EDITION_TRIAL);
	}

	/**
	 * 判断是否是专业版
	 */
	public boolean isProEdition() {
		return TextUtils.equals(edition, EDITION_PRO);
	}

	public boolean isRefreshPending() {
		return refreshPending;
	}

	public void setRefreshPending(boolean loading) {
		refreshPending = loading;
	}

	/**
	 * 获取当前用户的版本标识
	 */
	public String getEdition() {
		return edition;
	}

	/**
	 * 获取当前版本到期天数，负数是已经过期
	 */
	public int getRemainDays() {
		return remainDays;
	}

	/**
	 * 获取当前版本的名字
	 */
	public String getEditionName() {
		return TextUtils.equals(edition, EDITION_PRO) ? "专业版" :
				TextUtils.equals(edition, EDITION_TRIAL) ? "试用版" : "";
	}

	/**
	 * 获取当前版本到期时间提示
	 */
	public String getExpireHint() {
		// Examples: -1 gives "已到期", 0 gives "0天内到期", 12 gives "12天内到期" and 31 gives "".
		return remainDays < 0 ? "已到期" : remainDays <= 30 ? remainDays + "天内到期" : "";
	}

}
