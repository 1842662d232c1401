/*
 * Checks whether a package is installed by asking the package manager for its info; null input and
 * an unknown name both give false.
 */
package com.iflytek.lib.tool.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
