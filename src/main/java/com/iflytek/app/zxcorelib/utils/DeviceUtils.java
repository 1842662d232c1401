/*
 * Two static device checks that use only fixed markers. isEmulator matches build properties
 * against known emulator fingerprint, model, maker and product strings, and isRooted looks for a
 * fixed list of su binary and Superuser paths.
 */
package com.iflytek.app.zxcorelib.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Checks of the device the app runs on.
 */
public class DeviceUtils {

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
        // Stops at the first path that exists; if none exists the method returns false.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
