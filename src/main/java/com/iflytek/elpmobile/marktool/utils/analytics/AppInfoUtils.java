/*
 * Reads app and device identity values: version name and code, app label, Android ID, IMEI and
 * IMSI, the Wi-Fi MAC address, and the "UMENG_CHANNEL" manifest meta-data. Each method is a
 * stateless static lookup on the given Context. Only the two version getters check for a null
 * Context, and they return "" or 0 in that case. getMacAddress2 reads a sysfs file through a shell
 * process when the Wi-Fi API gives no address, and isOfficialChannel is built on getUmengChannel.
 */
package com.iflytek.elpmobile.marktool.utils.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AppInfoUtils {

	/**
	 * 获得软件版本号
	 *
	 * @param context
	 *            Context
	 */
	public static String getVersionName(Context context) {
		// An empty string is returned for a null Context or a failed package lookup.
		String versionName = "";
		if (context == null) {
			return versionName;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return versionName;
		}

		return packageInfo.versionName;
	}

	// 如果Context为null 返回 0
	public static int getVersionCode(Context context) {
		// 0 is also the result for a null Context or any lookup exception.
		int version_code = 0;
		if (null != context) {
			PackageManager packageManager = context.getPackageManager();
			try {
				PackageInfo packageInfo = packageManager
						.getPackageInfo(context.getPackageName(),
								PackageManager.GET_CONFIGURATIONS);
				version_code = packageInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return version_code;
	}

	/**
	 * 获取应用程序名称
	 */
	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); // android id
	}

	public static String getDeviceId2(Context context) {
		String deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();		//IMEI
		return deviceId;

	}

	public static String getSubscriberId2(Context context) {
		String subscriberId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();		//IMSI
		return subscriberId;

	}

	// 获取设备的mac地址
	public static String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();

		// When the Wi-Fi API gives null or empty, only the first line printed by cat is kept,
		// trimmed.
		if (TextUtils.isEmpty(mac)) {
			Process process = null;
			LineNumberReader input = null;
			try {
				process = Runtime.getRuntime().exec(
						"cat /sys/class/wlan0/address ");
				InputStreamReader ir = new InputStreamReader(process
						.getInputStream());
				input = new LineNumberReader(ir);
				String line = "";
				while (line != null) {
					line = input.readLine();
					if (line != null) {
						mac = line.trim();
						break;
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException ignored) {
					}
				}
				if (process != null) {
					process.destroy();
				}
			}
		}
		// Can still be null or empty if both sources give nothing.
		return mac;
	}					


	/**
	 * 应用状态
	 */
	public enum AppStatus {
		FOREGROUND, // 前台
		VISIBLE, // 可见
		SERVICE, // 服务
		BACKGROUND, // 后台
		EMPTY, // 空
		UNKNOWN; // 未知
	}

	public static String getUmengChannel(Context context) {
		String channelId = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getInt reads the value as an integer and returns 0 when the key is absent, so a
			// missing channel comes back as "0".
			Object value = info.metaData.getInt("UMENG_CHANNEL");
			channelId = String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// This fixed id is used only when the package itself isn't found.
			channelId = "11000001";
		}

		return channelId;
	}
	
	public static boolean isOfficialChannel(Context context){
		String channelId = getUmengChannel(context);
		// True only when the channel text equals this fixed id exactly.
		return channelId.equals("11020001");
	}

}
