/*
 * Queues work onto one background looper thread: start() launches the thread and binds a Handler
 * to its looper, the post methods throw NullPointerException until that has happened, and quit()
 * drops queued work before stopping.
 */
package com.iflytek.zkk.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台处理线程
 */
public class AsyncHandlerThread extends HandlerThread {
	protected Handler handler;

	public AsyncHandlerThread(String name) {
		super(name);
	}

	public Handler getHandler() {
		return handler;
	}

	public void post(Runnable r) {

		if (handler != null) {
			handler.post(r);
		} else {
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}

	}

	public void postDelayed(Runnable r, long delayMillis) {

		if (handler != null) {
			handler.postDelayed(r, delayMillis);
		} else {
			throw new NullPointerException("mAsyncHandler == null, please call start() first.");
		}

	}

	@Override
	public synchronized void start() {

		super.start();
		// getLooper waits until the new thread's looper exists.
		handler = new Handler(getLooper());
	}

	@Override
	public boolean quit() {
		this.handler.removeCallbacksAndMessages(null);
		return super.quit();
	}
}
