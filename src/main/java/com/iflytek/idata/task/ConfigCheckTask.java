/*
 * Stamps the current time as last_check_time in the check preferences. Then, if a listener was
 * given, it runs OnlineConfigTask on this thread with the same context, listener and type.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.EventStore;
import com.iflytek.idata.OnlineConfigListener;

/**
 * 配置检查：记下检查时间，并把已保存的配置交给回调（如有）
 */
public class ConfigCheckTask implements Runnable {
    private final Context context;
    private final OnlineConfigListener listener;
    private final String type;

    public ConfigCheckTask(Context context, OnlineConfigListener listener, String type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        SharedPreferences prefs = EventStore.getCheckPrefs(context);
        if (prefs != null) {
            // apply saves in the background, and the stamp is written even when there is no
            // listener.
            prefs.edit().putLong("last_check_time", System.currentTimeMillis()).apply();
        }
        if (listener != null) {
            new OnlineConfigTask(context, listener, type).run();
        }
    }
}
