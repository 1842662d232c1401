/*
 * Runnable that calls EventUploader.upload with the stored context on whatever thread runs it.
 */
package com.iflytek.idata.task;

import android.content.Context;

/**
 * 立即发送本地事件
 */
public class FlushTask implements Runnable {
    private final Context context;

    public FlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        EventUploader.upload(context);
    }
}
