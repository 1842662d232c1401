/*
 * Each run starts a daemon watchdog thread that loops: it clears a flag, posts a task to the main
 * looper that sets the flag, and sleeps 5 seconds. If the task has not run by then, it records an
 * "anr" error through EventDispatcher.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.idata.EventDispatcher;

/**
 * 主线程卡顿检测：每 5 秒向主线程投递一次，超时未执行记一条 anr 错误
 */
public class AnrChecker implements Runnable {
    private static final long TIMEOUT_MS = 5000;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Declared volatile so that the watchdog thread sees the main thread's write.
     */
    private volatile boolean ticked;

    public AnrChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Thread watchdog = new Thread("idata-anr") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    ticked = false;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ticked = true;
                        }
                    });
                    try {
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        // Interrupting the watchdog during its sleep ends the loop.
                        return;
                    }
                    if (!ticked) {
                        EventDispatcher.getInstance().recordError("anr", "main thread blocked over " + TIMEOUT_MS + "ms");
                    }
                }
            }
        };
        // A daemon thread, so the watchdog never keeps the process alive on its own.
        watchdog.setDaemon(true);
        watchdog.start();
    }
}
