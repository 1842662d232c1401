/*
 * Finds the component of the topmost running task through ActivityManager and returns it whole, or
 * just its package or class name. Each lookup returns null when the context is null, the query
 * fails or no task is returned.
 */
package com.iflytek.app.framework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class TopActivityUtils {

    public static String getTopPackageName(Context context) {
        ComponentName cn = getTopComponent(context);
        return cn == null ? null : cn.getPackageName();
    }

    public static String getTopClassName(Context context) {
        ComponentName cn = getTopComponent(context);
        return cn == null ? null : cn.getClassName();
    }

    /**
     * Asks for at most one running task, which is the front one. Exceptions from the query are
     * printed and treated as no task.
     */
    public static ComponentName getTopComponent(Context context) {
        ComponentName result = null;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = null;
            try {
                runningTasks = activityManager.getRunningTasks(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = runningTasks != null && runningTasks.size() > 0 ? runningTasks.get(0).topActivity : null;
        }
        return result;
    }

}
