/*
 * Wraps a CommonHandler so that a successful response reaches it as only the "topics" text, while
 * failures are passed through unchanged.
 */
package com.iflytek.homework.manager;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.JsonToInfo;

import org.json.JSONObject;

class NetworkManager$2 implements BaseResponseHandler.CommonHandler {
	final HomeworkRequestManager manager;
	final BaseResponseHandler.CommonHandler handler;
	
	NetworkManager$2(HomeworkRequestManager manager, BaseResponseHandler.CommonHandler handler) {
		this.manager = manager;
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(Object result) {
		JSONObject data = JsonToInfo.toJson(result.toString());
		if(data != null) {
			String topics = data.optString("topics", "0");
			// optString turns the value into text, e.g. {"topics":12} passes "12" and {} passes
			// the default "0".
			handler.onSuccess(topics);
		}
		else {
			// When toJson gives no object, the handler still gets onSuccess, with "" instead of
			// "0".
			handler.onSuccess("");
		}
	}
	
	@Override
	public void onFailed(int code, String message) {
		handler.onFailed(code, message);
	}
}
