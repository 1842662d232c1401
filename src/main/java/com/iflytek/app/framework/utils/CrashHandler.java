/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaced. On a crash it starts CrashToastThread and writes the version, device and stack trace
 * to logcat and to a timestamped log file. It then waits two seconds and passes the exception to
 * the previous handler. init must run to install the handler and set the context; with a null
 * context, crashes go straight to the previous handler.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.iflytek.app.framework.application.AppInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Descriptions: 未捕获异常处理：提示用户，把异常写入日志目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final long TOAST_WAIT_MS = 2000;
    private static CrashHandler instance;

    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed stops a repeated init from saving this object as the
        // previous handler, which would make uncaughtException call itself without end.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (handleException(ex)) {
            try {
                // The pause runs on the crashing thread and gives the started thread time before
                // control passes to the previous handler.
                Thread.sleep(TOAST_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null || context == null) {
            return false;
        }
        new CrashToastThread(this).start();
        saveCrashInfo(ex);
        return true;
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println("version: " + AppInfo.APP_VERSION_NAME + " (" + AppInfo.APP_VERSION_CODE + ")");
        printWriter.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String info = writer.toString();
        Log.e(TAG, info);
        // Logcat always gets the report; the file is written only once the app path is set.
        if (AppInfo.APP_PATH == null) {
            return;
        }
        // The name has one-second resolution, so two crashes in the same second write to the same
        // file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(AppInfo.getAppLogPath(), "crash-" + time + ".log");
        FileWriter out = null;
        try {
            out = new FileWriter(file);
            out.write(info);
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
