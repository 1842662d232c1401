/*
 * Logs the request URL and the Volley error's message, then passes the same error unchanged to the
 * wrapped listener; FormRequest installs it around every error listener it receives.
 */
package com.iflytek.oauth.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.oauth.log.LoginLog;

class LoggingErrorListener implements Response.ErrorListener {

	final String url;
	final Response.ErrorListener listener;

	LoggingErrorListener(String url, Response.ErrorListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		LoginLog.logInfo("接口调用结束 get url", url, "volleyError",
				volleyError.getMessage());
		listener.onErrorResponse(volleyError);
	}
}
