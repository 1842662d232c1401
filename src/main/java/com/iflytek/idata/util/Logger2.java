/*
 * Static log wrapper: debug and info lines are written only after setDebug(true), while warn and
 * error are always written to Logcat.
 */
package com.iflytek.idata.util;

import android.util.Log;

public class Logger2 {
    /**
     * Shared by all callers; stays false until setDebug changes it.
     */
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
