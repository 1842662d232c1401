/*
 * Deletes the downloaded micro-class APK once the system reports an added package whose data
 * string ends with the expected package name, so the installer file does not stay on disk after it
 * has been installed.
 */
package com.iflytek.app.framework.utils.microclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class AppInstalledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
				&& intent.getDataString().endsWith("com.iflytek.elpmobile.mcv")) {// 广播接收到的是安装包添加到系统的信息
			String apkPath = MicroClassInstaller.getApkPath(context);
			try {
				if (!TextUtils.isEmpty(apkPath)) {
					FileUtils.deleteFile(new File(apkPath));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
