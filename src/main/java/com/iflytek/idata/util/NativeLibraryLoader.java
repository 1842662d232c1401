/*
 * Loads a native library by name, logs a warning and returns false on any Throwable, such as
 * UnsatisfiedLinkError.
 */
package com.iflytek.idata.util;

import android.content.Context;

public class NativeLibraryLoader {

    /**
     * @return 加载成功为 true
     */
    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            // Logged through warn, so the message appears even when debug logging is off.
            Logger2.warn("Collector", "load library " + name + " failed: " + e);
            return false;
        }
    }
}
