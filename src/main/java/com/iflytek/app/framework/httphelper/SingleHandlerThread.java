/*
 * Keeps one lazily created background HandlerThread whose Handler runs posted work in order on
 * that thread. release stops the thread and clears the singleton.
 */
package com.iflytek.app.framework.httphelper;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 创建一个子线程用于实现部分需要的handler机制，用于在子线程中执行耗时任务
 * 
 */
public class SingleHandlerThread {
	
	private static SingleHandlerThread instance = null;
	private HandlerThread handlerThread = null;
	private Handler handler = null;
	
	/**
	 * 该类是一个单例的handler封装，只管理一个handler
	 */
	private SingleHandlerThread() {
		startThread();
	}
	
	public static SingleHandlerThread getInstance() {
		// Creation happens under the class lock, so concurrent first calls share one thread.
		synchronized (SingleHandlerThread.class) {
			if (null == instance) {
				instance = new SingleHandlerThread();
			}
			return instance;
		}
	}
	
	// 内部函数
	private void startThread() {
		handlerThread = new HandlerThread("HandlerThreadInstance");
		handlerThread.start();
		// getLooper waits until the started thread has prepared its Looper, so start must come
		// first.
		handler = new Handler(handlerThread.getLooper());
	}

	public Handler getHandler() {
		return this.handler;
	}
	
	/**
	 * 释放线程资源，再次使用需要调用getInstance；它将重新初始化handler成员<br>
	 */
	public void release(){
		if (null != handlerThread) {
			handlerThread.quit();
			handlerThread	= null;
		}
		handler = null;
		instance = null;
	}

}
