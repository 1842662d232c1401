package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;

class ZXApiClient$3 implements Runnable {
    final ApiClient apiClient;
    final ApiListener callback;

    ZXApiClient$3(ApiClient apiClient, ApiListener callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.apiClient.log("do onHttpDone");
            this.callback.onHttpDone();
        }

    }
}
