package com.iflytek.elpmobile.marktool.utils;

import com.iflytek.app.framework.utils.SharedPrefsUtils;

/**
 * One-time flags kept in the preferences (keys carry the user id where per user).
 */
public class AppFlagUtils {

    public static boolean isFlagSet(String key) {
        return SharedPrefsUtils.getBoolean2(key, false);
    }

    public static void setFlag(String key) {
        SharedPrefsUtils.putBoolean2(key, true);
    }
}
