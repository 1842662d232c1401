/*
 * Callback that passes a single string result to onResult.
 */
package com.iflytek.zkk.db;

public interface StringCallback {
	public void onResult(String id);
}
