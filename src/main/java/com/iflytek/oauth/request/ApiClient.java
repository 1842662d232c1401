/*
 * Sends form POST and query-string GET requests to paths under UrlConfig.authUrl through one
 * static Volley queue, created on first use, and routes each outcome to an AuthCallback. post and
 * get wrap the callback in listener objects. On a response these call back into dispatchResult; on
 * an error they call toErrorJson. Either way the caller receives a string through onSuccess or
 * onFailure.
 */
package com.iflytek.oauth.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.iflytek.oauth.AuthCallback;
import com.iflytek.oauth.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	/**
	 * Shared by all ApiClient instances; TicketApi creates a new client per call, so this static
	 * field is what keeps a single queue across calls.
	 */
	private static RequestQueue sRequestQueue;

	/**
	 * synchronized so that concurrent first calls create only one queue. The application context
	 * is used because the static queue lives longer than any single caller's context.
	 */
	private static synchronized RequestQueue requestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	/**
	 * Converts a Volley error into a JSON string for onFailure: no network response yields code -1
	 * with a network message, and a 404 status yields code 404.
	 */
	String toErrorJson(VolleyError volleyError) {
		NetworkResponse response = volleyError.networkResponse;
		JSONObject error = new JSONObject();
		try {
			if (response == null) {
				error.put("code", -1);
				error.put("message", "网络异常，请检查网络...");
			} else {
				try {

					int code = response.statusCode;
					if (code == 404) {
						error.put("code", 404);
						error.put("message", "接口地址错误");
					} else {
						String responseEntity = new String(volleyError.networkResponse.data, "utf-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error.toString();
	}

	/**
	 * Keys are appended raw and values URL-encoded as UTF-8, joined by '&' in the map's iteration
	 * order; for example {q: "a b"} gives "q=a+b". A null map gives "", and a null value becomes
	 * the text "null".
	 */
	private String buildQuery(Map<String, String> paramsMap) {
		StringBuffer qurey = new StringBuffer();
		if (paramsMap == null) {
			return qurey.toString();
		}
		Iterator<String> it = paramsMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = String.valueOf(paramsMap.get(key));
			try {
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			qurey.append(key + "=" + value);
			qurey.append('&');
		}
		// Drops the trailing '&' left by the loop; an empty map leaves nothing to drop.
		if (qurey.length() > 0) {
			qurey.deleteCharAt(qurey.length() - 1);
		}
		return qurey.toString();
	}

	public void post(Context context, String url, Map<String, String> params, AuthCallback callback) {
		String urlPath = UrlConfig.authUrl + url;
		FormRequest request = new FormRequest(urlPath, params, new SuccessListener(this, callback),
				new ErrorListener(this, callback));
		// One shared request queue serves every call.
		requestQueue(context).add(request);
	}

	public void get(Context context, String url, Map<String, String> params, AuthCallback callback) {
		String qurey = buildQuery(params);
		// The '?' is added even when the query is empty, so a null or empty map yields a URL
		// ending in '?'.
		String urlPath = UrlConfig.authUrl + url + "?" + qurey;
		FormRequest request = new FormRequest(urlPath, new QuerySuccessListener(this, callback),
				new QueryErrorListener(this, callback));
		requestQueue(context).add(request);

	}

	// a response whose "code" is 1 counts as success
	final void dispatchResult(String sResult, AuthCallback callback) {
		try {
			JSONObject ret = new JSONObject(sResult);
			// optInt returns 0 for a missing or non-numeric code, so such replies fail. Text that
			// is not JSON also falls through to onFailure, which receives the raw string.
			if (1 == ret.optInt("code")) {
				callback.onSuccess(sResult);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callback.onFailure(sResult);
	}

}
