/*
 * Volley success callback that passes the raw response string to parseLoginResult together with
 * the caller's listener.
 */
package com.iflytek.oauth.login2;

import com.android.volley.Response;

class LoginResponseListener implements Response.Listener<String> {
	final LoginRequester requester;
	final LoginListener listener;

	LoginResponseListener(LoginRequester requester, LoginListener listener) {
		this.requester = requester;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response) {
		requester.parseLoginResult(response, listener);
	}
}
