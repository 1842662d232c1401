/*
 * Receives the final outcome of authorize as raw reply text.
 */
package com.iflytek.oauth;

public interface LoginListener {
	void onSuccess(String backJson);
	void onFailure(String backJson);
}
