package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.http.DownloadProgress;

class ApiHelper$1 implements ApiListener {
	final ApiHelper helper;
	final ApiResponseInterceptor callback;
	final ApiRequest apiRequest;

	ApiHelper$1(ApiHelper helper, ApiResponseInterceptor callback, ApiRequest apiRequest) {
		this.helper = helper;
		this.callback = callback;
		this.apiRequest = apiRequest;
	}

	@Override
	public void onDownloadProgress(DownloadProgress progress) {
		if (this.callback != null) {
			this.callback.onDownloadProgress(progress);
		}

	}

	@Override
	public void onHttpDone() {
		if (this.callback != null) {
			this.callback.onHttpDone();
		}

	}

	@Override
	public void onSuccess(ApiResponse response) {
		if (this.callback != null) {
			response = this.callback.decryptResponse(response, this.apiRequest.getAuthType());
			this.callback.onSuccess(response);
		}

	}

	@Override
	public void onFailed(ApiResponse result) {
		if (this.callback != null) {
			result = this.callback.decryptResponse(result, this.apiRequest.getAuthType());
			this.callback.onFailed(result);
		}

	}

	@Override
	public void onException(Exception exception) {
		if (this.callback != null) {
			this.callback.onException(exception);
		}

	}
}
