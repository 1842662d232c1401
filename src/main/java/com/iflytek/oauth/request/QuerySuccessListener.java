/*
 * Receives the body of a successful GET from ApiClient.get and passes it, with the caller's
 * AuthCallback, to dispatchResult, which chooses onSuccess or onFailure from the JSON code field.
 */
package com.iflytek.oauth.request;

import com.android.volley.Response;
import com.iflytek.oauth.AuthCallback;

class QuerySuccessListener implements Response.Listener<String> {
	final ApiClient client;
	final AuthCallback callback;

	QuerySuccessListener(ApiClient client, AuthCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	public void deliver(String response) {
		client.dispatchResult(response, callback);
	}

	@Override
	public void onResponse(String response) {
		deliver(response);
	}

}
