/*
 * Wraps android.util.Log behind a process-wide switch that starts on. debug, d, log and info write
 * only while the switch is on; e, error and logFailure always write.
 */
package com.iflytek.app.framework.utils.logger;

import android.util.Log;

/**
 * Descriptions: 日志工具
 */
public class Logger {
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into "null", because Log rejects a null message
            // with a NullPointerException.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Writes at WARN level and ignores the debug switch.
     */
    public static void logFailure(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
