/*
 * Static helpers that query Android's PackageManager, ActivityManager and KeyguardManager for
 * package metadata, install state, foreground state and lock-screen state. Each method is
 * independent, takes a Context and keeps no state between calls. Several of them catch lookup
 * failures and return a fallback of null, 0 or false instead of throwing. AssistiveTools relies on
 * isAppInstalled to decide whether it may start its service.
 */
package com.iflytek.app.framework.utils.zk;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

public class AppInfoUtils {

    /**
     * Has an empty body, so the other helpers need nothing to be called first.
     */
    public static void init() {
    }
    /**
     * 获取应用版本名称
     *
     * @param context
     * @param path
     * @return
     */
    public static String getAppVersionName(Context context, String path) {
        // ---get the package info---
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        // The path names an archive file on disk, not an installed package, so the version
        // returned is the one inside that file.
        PackageInfo pi = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        // A missing or unparseable archive yields no PackageInfo, and the method returns null
        // instead of a version name.
        if (pi == null) {
            return null;
        }
        return pi.versionName;
    }

    /**
     * Returns 0 when there is no application context or the lookup throws, so a caller cannot tell
     * a failure from a real versionCode of 0.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            PackageManager pm = appContext.getPackageManager();
            try {
                String pkName = appContext.getPackageName();
                PackageInfo info = pm.getPackageInfo(pkName, 16384);
                code = info.versionCode;
            } catch (Exception e) {
                // The exception is only printed, and code keeps its initial 0.
                e.printStackTrace();
            }
        }
        return code;
    }


    /**
     * Looks up the caller's own package by name and returns the name recorded in its PackageInfo,
     * or null when the lookup throws NameNotFoundException.
     */
    public static String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return packageInfo.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("getVersionName()", Log.getStackTraceString(e));
        }
        return null;
    }


    /**
     * Resolves the caller's ApplicationInfo and returns the application's display label, cast to
     * String.
     */
    public static String getApplicationName(Context activity) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = activity.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 判断本应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Using the application context makes the check independent of which component passed the
        // context in.
        Context itsContext = context.getApplicationContext();
        if (itsContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) itsContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        String packageName = itsContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The match must be exact, so a secondary process such as "com.a.b:push" does not
            // count for package "com.a.b"; only IMPORTANCE_FOREGROUND qualifies, not merely
            // visible.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否处于锁屏状态
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);

        // Returns the keyguard's restricted-input flag unchanged: true while the lock screen is
        // showing.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            //锁屏
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断APP包是否已安装
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        // Scans every installed package linearly with an exact, case-sensitive comparison; a null
        // packageName never matches, because equals(null) is false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        // The result is false when the installed list is null or has no match.
        return installed;
    }

    /**
     * Reads the versionCode of one fixed, hard-coded package, returning 0 when that package is not
     * installed.
     */
    public static int getScreenVersionCode(Context context) {
        int code = 0;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.iflytek.ScreenRecorder", 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public enum AppStatus {
        //前台
        FOREGROUND,
        //可见但不是前台
        VISIBLE,
        //服务
        SERVICE,
        //后台
        BACKGROUND,
        //空
        EMPTY,
        //未知
        UNKNOWN
    }
}
