package com.iflytek.oauth.request;

import com.android.volley.Response;
import com.iflytek.oauth.log.LoginLog;

/**
 * Logs the URL, but not the response body, which may hold the issued ticket, then passes the body
 * unchanged to the wrapped listener.
 */
class LoggingSuccessListener implements Response.Listener<String> {

	final String url;
	final Response.Listener listener;

	LoggingSuccessListener(String url, Response.Listener listener) {
		this.url = url;
		this.listener = listener;
	}

	public void logResponse(String response) {
		LoginLog.logInfo("接口调用结束 get url", url);
		listener.onResponse(response);
	}

	@Override
	public void onResponse(String response) {
		logResponse(response);
	}
}
