package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

class ZXApiClient$5 implements Runnable {
    final ApiClient apiClient;
    final ApiListener callback;
    final ApiResponse apiResponse;

    ZXApiClient$5(ApiClient apiClient, ApiListener callback, ApiResponse apiResponse) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.apiResponse = apiResponse;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.apiClient.log("do onFailed");
            this.callback.onFailed(this.apiResponse);
        }

    }
}
