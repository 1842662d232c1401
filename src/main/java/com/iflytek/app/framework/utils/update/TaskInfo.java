package com.iflytek.app.framework.utils.update;

import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.update.model.NetworkStatus;
import com.iflytek.app.framework.utils.update.model.NetworkStatusReason;

/**
 * state and result of a network task
 * 
 */
public class TaskInfo {

	/**
	 * receive task results
	 */
	private String mResult;

	/**
	 * progress for this task
	 */
	private int mProcess;

	/**
	 * current status of this task
	 */
	private NetworkStatus mNetworkStatus;
	/**
	 * Null until set; AbstractTask sets status and reason when it creates this object.
	 */
	private NetworkStatusReason mNetworkReason;
	private long mStartTime;

	/**
	 * StartTime is a System.currentTimeMillis() timestamp, the base for getStartTime.
	 */
	public TaskInfo(long StartTime) {
		mStartTime = StartTime;
	}

	/**
	 * get the time elapsed since the task was created
	 * 
	 * @return the elapsed time in milliseconds
	 */
	public long getStartTime() {
		// A task created at 10000 and read at 11500 gives 1500.
		return System.currentTimeMillis() - mStartTime;
	}

	/**
	 * get the progress, the progress will be calculated to get the percentage
	 * of current task, different task type may use different algorithms.
	 * 
	 * @return the progress
	 */
	public int getProcess() {
		return mProcess;
	}

	/**
	 * get the result of this task
	 * 
	 * @return the result of this task
	 */
	public String getResult() {
		return mResult;
	}

	/**
	 * get the task status
	 * 
	 * @return the task status
	 */
	public NetworkStatus getStatus() {
		return mNetworkStatus;
	}

	/**
	 * get the reason of the task status
	 * 
	 * @return the reason of the task status
	 */
	public NetworkStatusReason getReason() {
		return mNetworkReason;
	}

	/**
	 * check has result or not
	 * 
	 * @return return true if not has result ,otherwise return false.
	 */
	public boolean isEmpty() {

		return StringUtils2.isEmpty(mResult);
	}

	/**
	 * set the task result
	 * 
	 * @param result
	 *            the task result
	 */
	public void setResult(String result) {

		mResult = result;
	}

	/**
	 * set the progress of task
	 * 
	 * @param process
	 *            the progress
	 */
	public void setProcess(int process) {
		// No range check here. DownloadTask passes 0 to 100, and HttpGetTask passes 100 at
		// completion.
		mProcess = process;
	}

	public void setStatus(NetworkStatus networkStatus) {
		mNetworkStatus = networkStatus;
	}

	public void setReason(NetworkStatusReason reason) {
		mNetworkReason = reason;
	}
}
