/*
 * Holds the version, download address, update type, release notes and expected MD5 of an app
 * update, and builds itself from a server JSON reply. It is Serializable so it can travel in an
 * Intent bundle, which is how DownloaderService receives it.
 */
package com.iflytek.elpmobile.marktool.appupdate;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App更新包信息的POJO类
 * 
 *
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 857537096337573972L;
	
	/**默认更新方式*/
	public static final int UPDATE_TYPE_SUGGESTION = 0;
	
	/**强制更新*/
	public static final int UPDATE_TYPE_FORCE = 1;
	
	private String appName;
	
	/**
	 * Stays UPDATE_TYPE_SUGGESTION (0) unless it is set; 1 marks a forced update.
	 */
	private int uodateType = UPDATE_TYPE_SUGGESTION;
	
	/**
	 * 最新版本信息
	 */
	private String newVersionName;
	
	/**
	 * 最新版本号
	 */
	private String newVersionCode = "0";
	
	/**
	 * 发布时间
	 */
	private String publicTime;
	
	/**
	 * 地址
	 */
	private String appUrl;
	
	/**
	 * 新版特性
	 */
	private String updateMsg;
	
	/**md5验证*/
	private String md5;
	

	public int getUpdateType() {
		return uodateType;
	}

	public void setUpdateType(int uodateType) {
		this.uodateType = uodateType;
	}

	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		// Turns each literal backslash-n pair into an HTML line break, so the text a\nb becomes
		// a<br/>b. The argument must not be null, because replaceAll is called on it.
		this.updateMsg = updateMsg.replaceAll("\\\\n", "<br/>");
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		// Returns the version name, which DownloaderService builds into the APK file name.
		return newVersionName;
	}

	public void setAppVersion(String appVersion) {
		this.newVersionName = appVersion;
	}

	public String getVersionCode() {
		return newVersionCode;
	}

	public void setVersionCode(String versionCode) {
		this.newVersionCode = versionCode;
	}
	
	public String getMD5() {
		return md5;
	}

	public void setMD5(String md5) {
		this.md5 = md5;

	}

	/**
	 * 从Json字符串中解析更新信息
	 * @param json
	 * @return
	 */
	public static UpdateInfo parseUpdateInfoFromJson(String json) {
		UpdateInfo updateInfo = null;
		try {
			// appVersionInfo, its nested versionUpdateInfo and the four getString keys must all be
			// present. Any missing one throws JSONException, and the method then returns null.
			JSONObject versionInfo = new JSONObject(json);
			JSONObject appVersionInfo = versionInfo.getJSONObject("appVersionInfo");
			JSONObject versionUpdateInfo = appVersionInfo.getJSONObject("versionUpdateInfo");
			updateInfo = new UpdateInfo();
			// A missing versionDesc stores null, replacing the "0" default.
			updateInfo.setVersionCode(appVersionInfo.optString("versionDesc", null));
			// A missing updateType falls back to UPDATE_TYPE_SUGGESTION.
			updateInfo.setUpdateType(versionUpdateInfo.optInt("updateType", UPDATE_TYPE_SUGGESTION));
			updateInfo.setUpdateMsg(appVersionInfo.getString("versionUpdateDesc"));
			updateInfo.setAppUrl(appVersionInfo.getString("versionDownUrl"));
			updateInfo.setAppVersion(appVersionInfo.getString("versionNo"));
			updateInfo.setMD5(appVersionInfo.getString("secretKey"));
		} catch (JSONException e) {
			e.printStackTrace();
			updateInfo = null;
		}
		return updateInfo;
	}
}
