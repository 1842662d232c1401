/*
 * Tells whether the code is running in the app's main process. It finds the current pid among the
 * running app processes and compares that process's name with the package name.
 */
package com.iflytek.app.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Process相关的工具类
 */
public class ProcessUtils {


    /**
     * 判断是否是主进程
     *
     * @param context
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    /**
     * @return 当前进程名
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Returned when no running process has this pid, so isMainProcess then gives false.
        return "";
    }
}
