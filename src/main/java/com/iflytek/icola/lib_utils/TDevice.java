/*
 * Reads the version code, version name and orientation through the application context that
 * initTDevice stores. The app label and APK install instead use the context the caller passes in.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;

import com.iflytek.newclass.app_teacher_core.utils.HomeworkFileProvider;

import java.io.File;

/**
 * Facts about the app and the device, from the context given at start.
 */
public class TDevice {

    /**
     * Null until initTDevice runs; getPackageInfo and isLandscape read it.
     */
    private static Context sContext;

    public static void initTDevice(Context context) {
        // The application context is stored so that the static field never holds an Activity.
        sContext = context.getApplicationContext();
    }

    private static PackageInfo getPackageInfo() {
        // Any failure gives null, including a null context before init, and the callers turn that
        // null into 0 or an empty string.
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static boolean isLandscape() {
        return sContext != null && sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Hands the APK to the system installer.
     */
    public static void installAPK(Context context, File file) {
        // A null or missing file is ignored silently, and no installer starts.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = HomeworkFileProvider.getFileUri(context, file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the provider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
