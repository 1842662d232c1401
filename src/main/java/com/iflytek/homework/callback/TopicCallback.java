/*
 * Declares two no-argument hooks, onConfirm and onCancel, for implementers to receive.
 */
package com.iflytek.homework.callback;

public interface TopicCallback {
	public void onConfirm();
	
	public void onCancel();
}
