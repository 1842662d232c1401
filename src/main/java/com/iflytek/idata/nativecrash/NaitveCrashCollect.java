/*
 * Loads the csunflower native library through NativeLibraryLoader. Only when loading succeeds does
 * it pass the context, callback, log directory, crash name and process number to the native
 * initializer, and it returns whether the load worked.
 */
package com.iflytek.idata.nativecrash;

import android.content.Context;

import com.iflytek.idata.util.NativeLibraryLoader;

public class NaitveCrashCollect {

    /**
     * 加载csunflower库，成功后初始化native崩溃收集
     *
     * @return boolean，收集状态
     */
    public static boolean startCrashCollect(Context context, CrashCallback activity, String logDir, String crashName,
            int proNum) {
        boolean flag = NativeLibraryLoader.loadLibrary(context, "csunflower");
        if (flag) {
            // A native method called before its library is loaded throws UnsatisfiedLinkError, so
            // initialization is gated on flag.
            nativeCrashCollectInit(context, activity, logDir, crashName, proNum);
        }
        return flag;
    }

    /**
     * native:crash初始化收集
     */
    private static native void nativeCrashCollectInit(Context context, Object activity, String logDir, String crashName, int proNum);

}
