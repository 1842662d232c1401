/*
 * A HandlerThread that builds a Handler on its own looper at start, so tasks posted through it run
 * one at a time, in post order, on that thread.
 */
package com.iflytek.app.framework.utils.analytics;

import android.os.Handler;
import android.os.HandlerThread;

public class AsyncHandlerThread extends HandlerThread {
    protected Handler asyncHandler;

    public AsyncHandlerThread(String name) {
        super(name);
    }

    public void postTask(Runnable runnable) {
        if (asyncHandler == null) {
            throw new NullPointerException("mAsyncHandler == null, please call start() first.");
        }
        asyncHandler.post(runnable);
    }

    public void postTaskDelayed(Runnable runnable, long delayMills) {
        if (asyncHandler == null) {
            throw new NullPointerException("mAsyncHandler == null, please call start() first.");
        }
        asyncHandler.postDelayed(runnable, delayMills);
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the thread has made its looper, so the handler is ready when start
        // returns.
        asyncHandler = new Handler(getLooper());
    }
}
