/*
 * Static helpers that read facts about the running app or the device from the Android
 * PackageManager, ActivityManager and KeyguardManager services. Each method works on its own and
 * keeps no state. Several methods return a fixed default (null, an empty string, 0 or false)
 * instead of throwing when the Context is null or a lookup fails, so callers must treat those
 * values as "unknown".
 */
package com.iflytek.app.framework.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class AppInfoUtils {

    /**
     * Returns the package name from this app's PackageInfo. Returns null when the context is null
     * or the lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        String apkName = null;
        if (context != null) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                apkName = info.packageName;
            }
        }
        return apkName;
    }

    /**
     * 获取当前程序的版本号
     */
    public static String getAppVersionName(Context context) {
        // Starts as an empty string, which is returned when the context is null or the package
        // lookup fails for any reason.
        String versionName = "";
        if (context == null) {
            return versionName;
        }
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pinfo == null) {
            return versionName;
        }
        // This is whatever versionName the manifest declares, so it may itself be null.
        versionName = pinfo.versionName;
        return versionName;
    }

    /**
     * 根据apk文件路径获取app的version name
     */
    public static String getAppVersionName(String apkPath, Context context) {
        // Reads version info from an apk file on disk rather than an installed package, so the app
        // does not need to be installed.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
        // package.
        if (info == null) {
            return null;
        }
        return info.versionName;
    }

    /**
     * 获取当前程序的版本码
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the context is null or the lookup throws, so 0 doubles as "unknown".
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                return info.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * 判断application是否处于前端
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppOnForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }

        String packageName = context.getPackageName();

        // Foreground means a running process whose name equals the package name and whose
        // importance is exactly IMPORTANCE_FOREGROUND. Processes with other names, such as
        // ":remote" ones, never match.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The list can be null when no process is reported; in that case the method falls through
        // to false.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断屏幕是否被锁定
     */
    public static boolean isScreenLocked(Context context) {
        // True while the keyguard is restricting input, which is how this method decides that the
        // screen is locked.
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public static String getMetaValue(Context context, String metKey) {
        // A null context or key returns null without touching the PackageManager.
        if (context == null || metKey == null) {
            return null;
        }
        String metValue = null;
        try {
            // GET_META_DATA is needed, or appInfo.metaData is not filled in.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != appInfo) {
                metaData = appInfo.metaData;
            }
            if (null != metaData) {
                // Bundle.getString returns null when the key is absent or its value is not a
                // String.
                metValue = metaData.getString(metKey);
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return metValue;
    }

    /**
     * Reads the "UMENG_CHANNEL" meta-data entry as an int and returns it as a decimal string.
     */
    public static String getChannelCode(Context ctx) {
        String code;
        try {
            PackageManager mgr = ctx.getPackageManager();
            ApplicationInfo mApplInfo = mgr.getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or not stored as an int, so such a
            // manifest yields "0".
            int nChannelValue = mApplInfo.metaData.getInt("UMENG_CHANNEL");
            code = String.valueOf(nChannelValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A fixed code is used only when the app's own package cannot be found.
            code = "31000001";
        }
        return code;
    }

    /**
     * True exactly when getPackageInfo finds the named package; any NameNotFoundException means
     * false.
     */
    public static boolean isAppInstalled(Context packageContext, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageContext.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
