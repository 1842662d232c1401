/*
 * Tracks live activities through the application lifecycle callbacks. Creation appends an activity
 * to a list and destruction removes it, so the last entry is the most recently created activity
 * still alive. One shared instance is exposed, and every access to the list is synchronized on the
 * list itself.
 */
package com.iflytek.icola.lib_base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order, fed by the activity lifecycle callbacks.
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager sInstance = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        synchronized (mActivities) {
            // Returns null when no activity is recorded. Otherwise it returns the most recently
            // created live activity, which need not be the one in front, since only creation and
            // destruction are tracked.
            return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }

    public void finishAll() {
        synchronized (mActivities) {
            // Iterates over a copy so that a destroy callback removing an entry during the loop
            // cannot break the iteration. Entries leave the list only when onActivityDestroyed
            // runs.
            for (Activity activity : new ArrayList<>(mActivities)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }
}
