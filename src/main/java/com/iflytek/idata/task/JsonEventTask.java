/*
 * Runnable that saves one JSON event through EventStore and, when built with urgent set, calls
 * EventUploader.upload right after the save on the same thread.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.EventStore;

import org.json.JSONObject;

/**
 * 记录一条 json 事件；urgent 时立即发送
 */
public class JsonEventTask implements Runnable {
    private final Context context;
    private final JSONObject json;
    private final boolean urgent;

    public JsonEventTask(Context context, JSONObject json, boolean urgent) {
        this.context = context;
        this.json = json;
        this.urgent = urgent;
    }

    @Override
    public void run() {
        EventStore.save(context, json);
        // The upload starts only after save returns, so it always follows this event being stored.
        if (urgent) {
            EventUploader.upload(context);
        }
    }
}
