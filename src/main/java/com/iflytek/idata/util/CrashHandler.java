/*
 * Default uncaught exception handler that records the stack trace as a "crash" error through
 * EventDispatcher, then passes the exception on to the handler that was the default before it.
 * install is synchronized and guarded by a static flag, so it wraps the earlier handler only once
 * per process.
 */
package com.iflytek.idata.util;

import android.content.Context;
import android.util.Log;

import com.iflytek.idata.EventDispatcher;

/**
 * 未捕获异常记为 crash 错误事件，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static boolean installed = false;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        // The current default is read before it is replaced, so the chain keeps it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        installed = true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            EventDispatcher.getInstance().recordError("crash", Log.getStackTraceString(ex));
        } catch (Throwable ignored) {
            // never block the original handler
        }
        // With no earlier handler, the exception stops here once it is recorded.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
