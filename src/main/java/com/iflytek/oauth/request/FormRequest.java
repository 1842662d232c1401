/*
 * Volley string request that sends its parameters as a form-encoded body and logs each call. Both
 * public constructors pass through the private one, which wraps the given listeners in logging
 * listeners before Volley sees them. The GET form leaves params as the empty default map. The POST
 * form swaps in the caller's map, which Volley reads through getParams when it encodes the body.
 */
package com.iflytek.oauth.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.iflytek.oauth.log.LoginLog;

import java.util.HashMap;
import java.util.Map;

public class FormRequest extends StringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	// wraps the listeners so every call's result is logged
	private FormRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url,
				new LoggingSuccessListener(url, listener),
				new LoggingErrorListener(url, errorListener));
		LoginLog.logInfo("接口开始， POST", url);
	}

	public FormRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Request.Method.GET, url, listener, errorListener);
		LoginLog.logInfo("接口开始， POST", url);
	}

	public FormRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, listener, errorListener);
		// The caller's map replaces the empty default and must not be null, because the log call
		// below reads its key set.
		this.params = params;
		// Only key names are logged, so parameter values stay out of the log.
		LoginLog.logInfo("接口传参， POST", "params", url, params.keySet().toString());
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		// A new map on each call, holding only the content type that matches the form-encoded
		// body.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

}
