/*
 * Decides whether a newer build of the app exists and, once the user accepts, starts the
 * background download. checkUpdate either reuses a cached server reply, keyed by user id, or sends
 * a request whose UpdateResponseHandler is given this checker. handleResponse then parses the
 * JSON, compares the server build number with the installed one, reports to the UpdateListener and
 * keeps the match in latestInfo. The optional UpdateDialog reports the user's choice back through
 * onPostChoiced, which starts DownloaderService only when latestInfo is set and no download is
 * running. updateStatus is static, shared by every instance and read through isForced.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.cache.FrameType;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.AppInfoUtils;
import com.iflytek.app.framework.utils.CacheTypeHelper;

import java.io.File;
import java.util.List;

public class UpdateChecker implements UpdateDialog.PostChoiceListener {
	private static final String DEFAULT_USER_KEY = "common";
	/**
	 * Shared across instances; each constructor resets it to 0, and handleResponse sets it from
	 * the matched update's loginOutStatus, where 1 makes isForced true.
	 */
	private static int updateStatus = 0; // 0正常更新 1强制更新
	private final int cacheInterval = 24 * 60 * 60; // 24小时
	private Context context;
	private boolean showDialog = false; // 是否显示更新对话框
	// 引擎回调接口
	UpdateListener listener;
	boolean manualMode; // 升级模式，true为手动，false为自动

	/**
	 * Set by checkUpdate: -1 accepts an update with any loginOutStatus, and any other value
	 * accepts only one whose loginOutStatus equals it.
	 */
	private int requestedStatus;

	public UpdateChecker(Context context, UpdateListener listener) {
		this(context, false, listener);
	}

	public UpdateChecker(Context context, boolean showDialog,
						 UpdateListener listener) {
		this.context = context;
		this.showDialog = showDialog;
		this.listener = listener;
		updateStatus = 0;
	}

	public static boolean isForced() {
		return updateStatus == 1;
	}

	// 设置手动升级模式
	public void setManualMode(boolean manualMode) {
		this.manualMode = manualMode;
	}

	/**
	 * 检查更新
	 *
	 * @param bCache 是否使用缓存
	 */
	public void checkUpdate(boolean bCache, int status) {
		// Stored first because handleResponse may run later from the network callback and must
		// filter with this call's status.
		this.requestedStatus = status;

		int curVersionCode = AppInfoUtils.getVersionCode(context);

		// 如果有缓存
		if (bCache) {
			String json = getCachedUpdate();
			// A missing or empty cache entry falls back to a network request, so bCache true still
			// reaches the server.
			if (!TextUtils.isEmpty(json)) {
				handleResponse(curVersionCode, json);
			} else {
				requestUpdate(curVersionCode);
			}
		} else // 没有缓存，请求更新
		{
			requestUpdate(curVersionCode);
		}
	}

	/**
	 * 请求更新数据
	 *
	 * @param versionCode 当前的版本号
	 */
	private void requestUpdate(final int versionCode) {
		String extendInfo = "";
		if(AppInfo.isZhiKeChannel()) {
			extendInfo = AppInfo.CHANNEL_NO;
		}

		String extendData = new GrayscaleUpLoadInfo().toJsonString();
		// 回调
		AppEngine2.getInstance().getApiClient().checkUpdate(AppInfo.APP_PACKAGE_NAME,
				"TEACHER01", AppInfo.APP_VERSION_NAME, AppInfo.CHANNEL_NO,
				extendInfo, extendData, new UpdateResponseHandler(this, versionCode));
	}


	public static String getCachedUpdate()
	{
		CacheType cacheType = CacheTypeHelper.getCacheType(FrameType.DEFAULT, "Update");
		String userId = GlobalVariables.getUserId();
		if (TextUtils.isEmpty(userId)) {
			userId = DEFAULT_USER_KEY;
		}
		// The freshness limit 86400 equals 24*60*60; the cached value is cast to String and
		// returned as is.
		return (String) CacheManager.getInstance().getIfFresh( userId, cacheType, 86400L) ;
	}

	/**
	 * 处理版本更新响应
	 * @param versionCode 当前的版本号
	 * @param response 服务器返回Json策略
	 */
	void handleResponse(int versionCode, String response) {
		// Null from empty or unparsable JSON counts as no update, not as a failure.
		UpdateInfo updateInfo = UpdateInfo.parseUpdateInfoFromJson(response);
		if (updateInfo == null) {
			// 没有升级包
			listener.onAlreadyNew();
		} else {
			int serverCode = VersionUtils.parseVersionCode(updateInfo);
			// Example: installed 105, server 106. With requestedStatus -1 this is a new version;
			// with requestedStatus 1 and a server loginOutStatus of 0 it reports onAlreadyNew.
			if (serverCode > versionCode
					&& (requestedStatus == -1 || updateInfo.getLoginOutStatus() == requestedStatus)
					) { // 新版本
				// 发现新版本
				updateStatus = updateInfo.getLoginOutStatus();
				listener.onHasNew(updateInfo);
				this.latestInfo = updateInfo;
				// The dialog gets this checker as its listener, so the user's choice returns
				// through onPostChoiced or onCancelChoiced.
				if (showDialog) {
					updateDialog = new UpdateDialog(context, updateInfo, this);
					updateDialog.showUpdateDialog();
				}
			} else {// 没有更新
				updateStatus = 0;
				listener.onAlreadyNew();
			}
		}
	}

	private String downloadDir;
	private UpdateInfo latestInfo;

	private String getDownloadFilePath() {
		String path = AppInfo.APP_PATH + "/download/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		downloadDir = file.getAbsolutePath() + "/";

		// getName keeps only the last path segment, so a slash in the version name cannot put the
		// file outside downloadDir; latestInfo must be non-null here.
		String fileName = downloadDir
				+ new File("MarkToolApp_" +"Android_"
				+ latestInfo.getAppVersion() + ".apk").getName();
		return fileName;
	}

	private UpdateDialog updateDialog;

	private boolean isDownloaderRunning() {
		boolean bRunning = false;
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			ActivityManager.RunningServiceInfo info = runningService.get(i);
			// This literal must track DownloaderService's fully qualified name, or a running
			// download is not detected.
			if ("com.iflytek.app.framework.utils.appupdate.DownloaderService".equals(info.service.getClassName())) {
				bRunning = true;
				break;
			}
		}
		return bRunning;
	}

	@Override
	public void onPostChoiced(boolean isForce) {
		// The listener hears the choice even when no download is started.
		if (!isDownloaderRunning() && latestInfo != null) {
			Bundle b = new Bundle();
			b.putCharSequence("url", latestInfo.getAppUrl());
			b.putString("filePath", getDownloadFilePath());
			b.putSerializable("UpdateInfo", latestInfo);

			Intent service = new Intent(context, DownloaderService.class);
			service.putExtras(b);
			// From API 26 a service started from the background must go through
			// startForegroundService.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				context.startForegroundService(service);
			}else{
				context.startService(service);
			}
		}
		listener.onPostChoiced(isForce);
	}

	@Override
	public void onCancelChoiced() {
		listener.onCancelChoiced();
	}
}
