package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.DownloadProgress;

class ZXApiClient$2 implements Runnable {
    final ApiClient apiClient;
    final ApiListener callback;
    final DownloadProgress progress;

    ZXApiClient$2(ApiClient apiClient, ApiListener callback, DownloadProgress progress) {
        this.apiClient = apiClient;
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.apiClient.log("do downloadProgress");
            this.callback.onDownloadProgress(this.progress);
        }

    }
}
