/*
 * Reads the online config stored under a key built from the type and hands it to the listener as a
 * JSONObject. The listener gets an empty object when the prefs are null, nothing is stored or the
 * text fails to parse. Without a listener nothing is read at all.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.EventStore;
import com.iflytek.idata.OnlineConfigListener;

import org.json.JSONObject;

/**
 * 取已保存的在线配置交给回调
 */
public class OnlineConfigTask implements Runnable {
    private final Context context;
    private final OnlineConfigListener listener;
    private final String type;

    public OnlineConfigTask(Context context, OnlineConfigListener listener, String type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        SharedPreferences prefs = EventStore.getConfigPrefs(context);
        JSONObject config = new JSONObject();
        try {
            // The key is "online_config_" plus type; a null type gives the key
            // "online_config_null".
            String stored = prefs == null ? null : prefs.getString("online_config_" + type, null);
            if (stored != null) {
                config = new JSONObject(stored);
            }
        } catch (Exception ignored) {
            // an unreadable config is reported as empty
        }
        // The callback runs on the thread that runs this task.
        listener.onDataReceived(config);
    }
}
