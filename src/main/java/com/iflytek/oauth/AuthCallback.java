/*
 * Receives the raw JSON reply text of each asynchronous server request.
 */
package com.iflytek.oauth;

public interface AuthCallback {
	void onSuccess(String backJson);
	void onFailure(String backJson);
}
