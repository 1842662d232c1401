package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;

class ZXApiClient$6 implements Runnable {
    final ApiClient apiClient;
    final ApiListener callback;
    final Exception exception;

    ZXApiClient$6(ApiClient apiClient, ApiListener callback, Exception exception) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.apiClient.log("do onException");
            this.callback.onException(this.exception);
        }

    }
}
