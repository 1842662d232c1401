/*
 * Gathers app and device identifiers for log reporting, visible only within its package. The app
 * getters forward to the utils-package class of the same name, fully qualified because the names
 * collide. Each device getter turns a null result into "". All device getters except getAndroidId
 * also return "" when the lookup throws.
 */
package com.iflytek.app.framework.utils.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Descriptions: 日志上报用的应用与设备信息；读取不到时为空串
 */
class AppInfoUtils {

    static String getAppName(Context context) {
        return com.iflytek.app.framework.utils.AppInfoUtils.getAppName(context);
    }

    static String getAppVersionName(Context context) {
        return com.iflytek.app.framework.utils.AppInfoUtils.getAppVersionName(context);
    }

    static String getChannelCode(Context context) {
        return com.iflytek.app.framework.utils.AppInfoUtils.getChannelCode(context);
    }

    @SuppressLint("HardwareIds")
    static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String getIMEI(Context context) {
        try {
            // getDeviceId needs the phone-state permission. A SecurityException, or a
            // NullPointerException when the service is absent, is caught and gives "".
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    static String getIMSI(Context context) {
        try {
            // Same permission and fallback rules as getIMEI.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    static String getMac(Context context) {
        try {
            // WIFI_SERVICE is looked up from the application context. A missing service, missing
            // connection info or missing address each give "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
