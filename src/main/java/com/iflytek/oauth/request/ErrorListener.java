/*
 * Forwards a failed POST from ApiClient.post to the caller's AuthCallback, converting the Volley
 * error to a JSON string with toErrorJson first.
 */
package com.iflytek.oauth.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.oauth.AuthCallback;

class ErrorListener implements Response.ErrorListener {
	final ApiClient client;
	final AuthCallback callback;

	ErrorListener(ApiClient client, AuthCallback callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError response) {
		callback.onFailure(client.toErrorJson(response));
	}

}
