/*
 * Reads device identifiers and returns an empty string instead of null when the context is missing
 * or the system gives no value.
 */
package com.iflytek.oauth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识
 */
public class DeviceInfo {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        // Reads ANDROID_ID from secure settings; a null result becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        // Any exception while asking the Wi-Fi service, such as a SecurityException, gives an
        // empty string.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return TextUtils.isEmpty(mac) ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 系统属性中 key 的值；没有时为 key 本身
     */
    public static String getValue(String key) {
        // For example, getValue("os.name") returns that system property, while a key that is not
        // set, such as "abc", returns "abc".
        return System.getProperty(key, key);
    }
}
