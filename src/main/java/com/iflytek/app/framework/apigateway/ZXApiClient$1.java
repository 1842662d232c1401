package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.util.CommonUtil;
import com.iflytek.fsp.shield.android.sdk.util.ResponseUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ZXApiClient$1 implements Callback {
    final ApiClient apiClient;
    final ApiRequest apiRequest;
    final ApiListener callback;

    ZXApiClient$1(ApiClient apiClient, ApiRequest apiRequest, ApiListener callback) {
        this.apiClient = apiClient;
        this.apiRequest = apiRequest;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        if (!call.isCanceled()) {
            this.apiClient.notifyDone(this.apiRequest, this.callback);
            this.apiClient.notifyError(this.apiRequest, this.callback, exception);
        }

    }

    @Override
    public void onResponse(Call call, Response response) {
        InputStream in = null;
        ByteArrayOutputStream out = null;

        try {
            byte[] buffer = new byte[1024];
            long totalProgress = 0L;
            String transferEncoding = response.header("Transfer-Encoding");
            boolean chunkedTransfer = CommonUtil.isNotEmpty(transferEncoding) && transferEncoding.equals("chunked");
            // chunked responses carry no total length, so no progress is reported for them
            long contentLength = 0L;
            if (!chunkedTransfer) {
                contentLength = Math.max(0L, response.body().contentLength());
            }

            try {
                if (response.isSuccessful()) {
                    in = response.body().byteStream();
                    out = new ByteArrayOutputStream();

                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                        if (!chunkedTransfer) {
                            totalProgress += (long) bytesRead;
                            this.apiClient.notifyProgress(totalProgress, contentLength, this.callback);
                        }
                    }

                    out.flush();
                    if (totalProgress < contentLength) {
                        this.apiClient.log("excepted: " + contentLength + " but only received: " + totalProgress);
                        this.apiClient.notifyProgress(contentLength, contentLength, this.callback);
                    }

                    this.apiClient.notifyDone(this.apiRequest, this.callback);
                    ApiResponse successResponse = ResponseUtil.toApiResponse(response, out.toByteArray());
                    this.apiClient.notifySuccess(this.apiRequest, this.callback, successResponse);
                } else {
                    ApiResponse apiResponse = ResponseUtil.toApiResponse(response);
                    this.apiClient.notifyDone(this.apiRequest, this.callback);
                    this.apiClient.notifyResponse(this.apiRequest, this.callback, apiResponse);
                }
            } catch (IOException exception) {
                this.apiClient.notifyDone(this.apiRequest, this.callback);
                this.apiClient.notifyError(this.apiRequest, this.callback, exception);
            }
        } finally {
            response.body().close();
            CommonUtil.closeQuietly(in);
            CommonUtil.closeQuietly(out);
        }

    }
}
