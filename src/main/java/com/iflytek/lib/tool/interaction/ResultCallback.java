/*
 * Receives a single result as a status code and a data string.
 */
package com.iflytek.lib.tool.interaction;

public interface ResultCallback {
	void onResult(int statusCode, String data);
}
