/*
 * Reads and writes strings, booleans and ints in private-mode SharedPreferences, either in one
 * default file or in a file the caller names, always through the application context. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background. A read
 * right after a put therefore sees the new value, but a process that dies right away may not have
 * saved it.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences in one default file, or in a file named by the caller.
 */
public class SharedPreferencesHelper {

    private static final String DEFAULT_NAME = "icola_preferences";

    private static SharedPreferences sp(Context context, String name) {
        // The application context is used even when an Activity is passed. The framework keeps one
        // instance per file name, so repeated lookups are cheap.
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context, DEFAULT_NAME).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context, DEFAULT_NAME).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context, DEFAULT_NAME).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context, DEFAULT_NAME).edit().putBoolean(key, value).apply();
    }

    /**
     * Named-file variants exist only for booleans; strings and ints always go to the default file.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context, DEFAULT_NAME).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, DEFAULT_NAME).edit().putInt(key, value).apply();
    }

    /**
     * Removes one key from the default file.
     */
    public static void clear(Context context, String key) {
        // Once the key is removed, later gets return their defValue again.
        sp(context, DEFAULT_NAME).edit().remove(key).apply();
    }
}
