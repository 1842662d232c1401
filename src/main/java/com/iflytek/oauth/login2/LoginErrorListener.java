/*
 * Turns a Volley failure into a single onFailure message for the caller's LoginListener.
 */
package com.iflytek.oauth.login2;

import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class LoginErrorListener implements Response.ErrorListener {
	final LoginRequester requester;
	final LoginListener listener;

	LoginErrorListener(LoginRequester requester, LoginListener listener) {
		this.requester = requester;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

		// A non-empty message from the error itself wins. Otherwise the error subclass picks a
		// fixed text; for example, a NoConnectionError is a NetworkError and so yields the
		// network-connection message.
		String msg = volleyError.getMessage();
		if (!TextUtils.isEmpty(msg)) {
			listener.onFailure(msg);
		} else if (volleyError instanceof TimeoutError) {
			listener.onFailure("连接超时");
		} else if (volleyError instanceof ParseError) {
			listener.onFailure("网络解析出错");
		} else if (volleyError instanceof NetworkError) {
			listener.onFailure("网络连接异常");
		} else {
			listener.onFailure("服务端异常");
		}
	}

}
