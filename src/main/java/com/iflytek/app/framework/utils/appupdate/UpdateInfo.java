/*
 * Serializable description of one available build, put into the download service's extras and
 * built from the server JSON by parseUpdateInfoFromJson. The parser reads the "appVersionInfo"
 * object and its nested "versionUpdateInfo". Description, download URL, version number and
 * "secretKey" are read with getString and are therefore required, so any missing one makes the
 * whole parse return null. "versionDesc", "updateType" and "loginOutStatus" fall back to defaults.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateInfo implements Serializable{

	private static final long serialVersionUID = 857537096337573972L;

	public static final int UPDATE_TYPE_SUGGESTION = 0;
	public static final int UPDATE_TYPE_FORCE = 1;

	private int uodateType = UPDATE_TYPE_SUGGESTION;
	//更新信息
	private String updateMsg;

	//发布时间
	private String publicTime;

	//下载地址
	private String appUrl;

	//应用名
	private String appName;

	//新版版号主标识
	private String newVersionName;

	//新版本号次标识
	private String newVersionCode = "0";
	/**
	 * Expected digest of the downloaded APK, compared by UpdateProgressDialog with the file's MD5.
	 */
	private String md5;

	/**
	 * Matched against UpdateChecker's requested status and copied into its static forced flag.
	 */
	private int loginOutStatus = 0;

	/**
	 * 获取更新类型
	 *
	 * @return 0为建议更新，1为强制更新
	 */
	public int getUpdateType() {
		return uodateType;
	}

	/**
	 * 设置更新类型
	 *
	 * @param updateType 0为建议更新，1为强制更新
	 */
	public void setUpdateType(int updateType) {
		this.uodateType = updateType;
	}

	/**
	 * 获取更新信息
	 *
	 * @return 更新信息
	 */
	public String getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(String updateMsg) {
		// Each literal backslash-n pair becomes <br/> for HTML display; a null message throws
		// NullPointerException.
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

	public int getLoginOutStatus() {
		return loginOutStatus;
	}

	public void setLoginOutStatus(int loginOutStatus) {
		this.loginOutStatus = loginOutStatus;
	}

	/**
	 * 从json解析更新信息
	 *
	 * @param jsonString json字符串
	 * @return 更新信息，解析失败时为null
	 */
	public static UpdateInfo parseUpdateInfoFromJson(String jsonString) {
		UpdateInfo updateInfo = null;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject jobj = new JSONObject(jsonString).getJSONObject("appVersionInfo");
				JSONObject jUpdateObj = jobj.getJSONObject("versionUpdateInfo");

				UpdateInfo parsedInfo = new UpdateInfo();
				// A null versionDesc makes VersionUtils fall back to the last dot-separated part
				// of versionNo.
				parsedInfo.setVersionCode(jobj.optString("versionDesc", null));
				parsedInfo.setUpdateType(jUpdateObj.optInt("updateType", UPDATE_TYPE_SUGGESTION));
				parsedInfo.setUpdateMsg(jobj.getString("versionUpdateDesc"));
				parsedInfo.setAppUrl(jobj.getString("versionDownUrl"));
				parsedInfo.setAppVersion(jobj.getString("versionNo"));
				parsedInfo.setMD5(jobj.getString("secretKey"));
				parsedInfo.setLoginOutStatus(jobj.optInt("loginOutStatus"));
				updateInfo = parsedInfo;
			}
		} catch (Exception e) {
			// Any JSON error is only logged, leaving the result null.
			e.printStackTrace();
		}
		return updateInfo;
	}
}
