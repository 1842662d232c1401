/*
 * Submits SMS data, as a JSON string under the "data" parameter, to the online SMS URL without a
 * loading indicator.
 */
package com.iflytek.zkk.helper;

import android.app.Activity;

import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.zkk.network.ApiUrls;
import com.iflytek.zkk.network.BaseHttp;

/**
 * 在线时的短信服务
 */
public class OnlineSmsHttp extends BaseHttp {
	
	public OnlineSmsHttp(Activity context) {
		super(context);
		setShowLoading(false);
		setContext(false, context);
		setTag(getUrl());
	}
	/**
	 * @param json 作为"data"参数提交的json数据
	 */
	public void sendSms(String json) {
		RequestParams params = new RequestParams();
		params.put("data", json);
		// Passes method code 1, while the other request helpers in this package pass 0.
		requestWithMethod(params, (byte) 1);
	}

	@Override
	protected String getUrl() {
		return ApiUrls.onlineSmsUrl;
	}
}
