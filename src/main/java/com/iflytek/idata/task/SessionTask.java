/*
 * When built with send true, uploads if debug mode is on or the send interval has passed since the
 * last successful send. The send time is stored only when upload returns true.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.EventStore;

/**
 * 会话结束（应用进入后台）：send 为 true 且距上次发送超过发送间隔时发送本地事件
 */
public class SessionTask implements Runnable {
    private final Context context;
    private final boolean send;

    public SessionTask(Context context, boolean send) {
        this.context = context;
        this.send = send;
    }

    @Override
    public void run() {
        if (!send) {
            return;
        }
        SharedPreferences prefs = EventStore.getStorePrefs(context);
        // With nothing stored, last is 0, so the gap is the whole clock value.
        long last = prefs == null ? 0 : prefs.getLong("last_send_time", 0);
        long now = System.currentTimeMillis();
        if (CollectorConfig.debugMode || now - last >= CollectorConfig.sendInterval) {
            // A failed upload leaves last_send_time unchanged, so the next run checks the interval
            // against the older time and tries again.
            if (EventUploader.upload(context) && prefs != null) {
                prefs.edit().putLong("last_send_time", now).apply();
            }
        }
    }
}
