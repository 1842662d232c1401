/*
 * Shows or hides a global toolbar that belongs to a separate service package, by starting that
 * service with a show or a hide action. One eagerly created instance is bound to the Application
 * through init, which stores a list of activity simple names and registers lifecycle callbacks.
 * When a listed activity resumes the toolbar is hidden, and when it pauses the toolbar is shown
 * again. The public show and hide methods do the same on demand using the caller's context. Every
 * one of these paths first checks with AppInfoUtils.isAppInstalled that the service package
 * exists, and otherwise shows a toast and returns false.
 */
package com.iflytek.app.framework.utils.zk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AssistiveTools {

    /**
     * Created at class load, so getInstance returns an object even before init, though application
     * is still null until attach runs.
     */
    private static volatile AssistiveTools instance = new AssistiveTools();
    private Application application;

    /**
     * Entries are compared with getClass().getSimpleName(), so they must be bare class names
     * without a package, such as "LoginActivity".
     */
    List<String> hiddenActivities = new ArrayList<>();
    String tag = getClass().getSimpleName();

    private AssistiveTools() {
    }

    /**
     * Each call appends to the list and registers another set of lifecycle callbacks on the
     * application.
     */
    public static void init(Application application, List<String> hiddenActivities) {
        instance.attach(application, hiddenActivities);
    }

    public static AssistiveTools getInstance() {
        return instance;
    }

    private void attach(Application application, List<String> activities) {
        this.application = application;
        this.hiddenActivities.addAll(activities);
        // The callbacks are registered on the Application, so they fire for every activity in the
        // process, not only for listed ones.
        this.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                boolean needShow = true;
                // needShow becomes false once any entry matches, and later entries cannot set it
                // back: for ["A", "LoginActivity"] and a resumed LoginActivity it ends false, so
                // the toolbar is hidden.
                for (String name : hiddenActivities) {
                    needShow = name.equals(activity.getClass().getSimpleName()) ? false : needShow;
                }
                if(!needShow){
                    Log.e(tag, "activity  =  " + activity.getClass().getName() + "  不需要显示全局工具栏");
                    hideInternal();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing a listed activity restores the toolbar, so it stays hidden only from
                // that activity's resume to its pause; moving from listed A to listed B runs A's
                // show before B's hide, which leaves it hidden.
                boolean needShow = true;
                for (String name : hiddenActivities) {
                    needShow = name.equals(activity.getClass().getSimpleName()) ? false : needShow;
                }
                if(!needShow){
                    Log.e(tag, "activity  =  " + activity.getClass().getName() + "  需要显示全局工具栏");
                    showInternal();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Uses the stored application as its context so the callbacks can call it without an activity;
     * it requires init to have run first.
     */
    final boolean showInternal() {
        if (!AppInfoUtils.isAppInstalled(application, "com.iflytek.controllpanel")) {
            Toast.makeText(application, "请安装\"控制面板\"应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The explicit component delivers the intent only to that service, and the action
            // string tells the service to show rather than hide.
            Intent intent = new Intent("com.iflytek.tools_show");
            intent.setComponent(new ComponentName("com.iflytek.controllpanel",
                    "com.iflytek.assistivetools.services.ToolsService"));
            this.application.startService(intent);
            return true;
        }
    }

    /**
     * Same as showInternal but with the caller's context, so it does not depend on init.
     */
    public boolean show(Context context) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.controllpanel")) {
            Toast.makeText(context, "请安装\"控制面板\"应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Intent intent = new Intent("com.iflytek.tools_show");
            intent.setComponent(new ComponentName("com.iflytek.controllpanel",
                    "com.iflytek.assistivetools.services.ToolsService"));
            context.startService(intent);
            return true;
        }
    }

    /**
     * Mirror of showInternal that sends the hide action; the lifecycle callbacks call it when a
     * listed activity resumes.
     */
    final boolean hideInternal() {
        if (!AppInfoUtils.isAppInstalled(application, "com.iflytek.controllpanel")) {
            Toast.makeText(application, "请安装\"控制面板\"应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Intent intent = new Intent("com.iflytek.tools_unshow");
            intent.setComponent(new ComponentName("com.iflytek.controllpanel",
                    "com.iflytek.assistivetools.services.ToolsService"));
            this.application.startService(intent);
            return true;
        }
    }

    /**
     * Caller-context counterpart of hideInternal, usable before init.
     */
    public boolean hide(Context context) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.controllpanel")) {
            Toast.makeText(context, "请安装\"控制面板\"应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            Intent intent = new Intent("com.iflytek.tools_unshow");
            intent.setComponent(new ComponentName("com.iflytek.controllpanel",
                    "com.iflytek.assistivetools.services.ToolsService"));
            context.startService(intent);
            return true;
        }
    }

    /**
     * Only empties the name list; the callbacks stay registered but then match no activity, so
     * they change nothing.
     */
    public static void release() {
        instance.clearActivities();
    }

    private void clearActivities() {
        hiddenActivities.clear();
    }
}
