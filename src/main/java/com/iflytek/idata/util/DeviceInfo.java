/*
 * Static helpers that read device facts (app version name, total RAM, total internal storage) and
 * clean up message text. Each returns a neutral value, an empty string or 0, when the context is
 * null or the platform call throws.
 */
package com.iflytek.idata.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

public class DeviceInfo {
    /**
     * Character cap applied by sanitize.
     */
    private static final int MAX_MSG_LENGTH = 4000;

    /**
     * 去掉制表符，过长截断
     */
    public static String sanitize(String msg) {
        if (msg == null) {
            return "";
        }
        // Tabs become spaces before the cut; e.g. a 4100-character message keeps only characters 0
        // to 3999.
        String text = msg.replace('\t', ' ');
        return text.length() > MAX_MSG_LENGTH ? text.substring(0, MAX_MSG_LENGTH) : text;
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no version name gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 总内存（字节）
     */
    public static long getRamSize(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // A null service or any exception thrown here is caught and reported as 0.
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 内部存储总大小（字节）
     */
    public static long getRomSize(Context context) {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Block count times block size, both long, for the data partition; this method does
            // not use its context.
            return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
