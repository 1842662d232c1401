/*
 * Base for the update tasks. The constructor parses the URL and seeds a shared TaskInfo.
 * Subclasses report through updateProgress, and a volatile cancelled flag, set by onComplete,
 * stops their read loops from another thread. A malformed URL does not throw: it leaves the task
 * in Fail with URLError, which subclasses see when they check for the Create status.
 */
package com.iflytek.app.framework.utils.update;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.utils.update.model.NetworkStatus;
import com.iflytek.app.framework.utils.update.model.NetworkStatusCallback;
import com.iflytek.app.framework.utils.update.model.NetworkStatusReason;
import com.iflytek.app.framework.utils.update.model.TaskCallback;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * an abstract class for network tasks
 */

public abstract class AbstractTask implements  NetworkStatusCallback,TaskCallback {
	private static final String TAG = "AbstractTask";
	protected URL url;
	protected TaskProcessListener listener;
	protected TaskInfo info;
	/**
	 * Set by onComplete from any thread and polled by subclass read loops; volatile so the change
	 * is seen without locking.
	 */
	protected volatile boolean cancelled = false;
	/**
	 * Guards info and the listener call in updateProgress so that concurrent callers, such as a
	 * progress timer and a worker thread, do not interleave updates.
	 */
	protected Object lock = new Object();

	/**
	 * creates a task with the status Create; an illegal url sets the status
	 * Fail with the reason URLError
	 *
	 * @param url      the url address that task requests to
	 */
	protected AbstractTask(String url,TaskProcessListener listener) {
        this.listener = listener;

		// set default values;
		NetworkStatus status = NetworkStatus.Create;
		NetworkStatusReason reason = NetworkStatusReason.OK;

		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
            Logger.e(TAG, String.format("new URL error!e.getMessage:%s", e.getMessage()));
			reason = NetworkStatusReason.URLError;
			status = NetworkStatus.Fail;
		}

		info = new TaskInfo(System.currentTimeMillis());
		info.setStatus(status);
		info.setReason(reason);
	}

	/**
	 * The progress is stored on every call, while NotChange for status or reason keeps the current
	 * value, so periodic ticks can report progress alone. The listener gets the same TaskInfo
	 * instance each time, and the lock is still held while it runs.
	 */
	protected void updateProgress(int nProcess,NetworkStatus status, NetworkStatusReason reason)
	{
		synchronized (lock)
		{
			info.setProcess(nProcess);
			if (NetworkStatus.NotChange != status)
			{
				info.setStatus(status);
			}

			if (NetworkStatusReason.NotChange != reason)
			{
				info.setReason(reason);
			}

			if (null != listener)
			{
				listener.onProcess(info);
			}
		}
	}

	@Override
	public void onComplete() {
		cancelled = true;
	}
}
