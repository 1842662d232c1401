/*
 * Runs gateway requests on a wrapped OkHttpClient and delivers each outcome to an SDK ApiListener
 * on the Android main thread. enqueue builds an OkHttp request from the ApiRequest and its tag.
 * OkHttp's dispatcher thread then converts the response and calls one of the notify methods, and
 * each of those posts a Runnable to mainHandler, so listener methods run on the main looper in the
 * order they were posted. The tag given to enqueue is what cancelRequests later matches against
 * queued and running calls. ProgressResponseCallback is a Callback that buffers the body while
 * posting progress, then posts done before the final result.
 */
package com.iflytek.app.framework.apigateway;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.DownloadProgress;
import com.iflytek.fsp.shield.android.sdk.util.CommonUtil;
import com.iflytek.fsp.shield.android.sdk.util.RequestUtil;
import com.iflytek.fsp.shield.android.sdk.util.ResponseUtil;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    /**
     * TAG
     */
    private static final String TAG = com.iflytek.fsp.shield.android.sdk.http.ApiClient.class.getName();
    /**
     * Each timeout is 60 * 1000 = 60000 ms, one minute; the constructor hands all three to the
     * OkHttpClient builder.
     */
    private static final long CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final long READ_TIMEOUT_MS = 60 * 1000;
    private static final long WRITE_TIMEOUT_MS = 60 * 1000;

    /**
     * client
     */
    private OkHttpClient client = null;

    /**
     * 主线程handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造方法.
     */
    public ApiClient() {
        // Only the timeouts are customized here; setClient can swap this instance later, and
        // enqueue, cancelRequests and ApiHelper.cancelAll all use whatever client the field holds
        // at that moment.
        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }


    /**
     * 异步执行请求, 回调在主线程执行
     */
    public void enqueue(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiListener callback, Object tag) {

        // The tag is attached to the OkHttp request here; cancelRequests later finds the call by
        // comparing this tag with equals.
        Request httpRequest = RequestUtil.buildRequest(request, tag);

        Call call = client.newCall(httpRequest);

        // These callbacks run on an OkHttp dispatcher thread, which is why every outcome goes
        // through a notify method rather than calling callback directly; this path posts no
        // onHttpDone.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyError(request, callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                ApiResponse apiResponse = null;
                // Both notify paths route by the ApiResponse status code.
                try {
                    // Conversion can itself throw IOException; that is reported through
                    // onException, and the early return keeps a second notification from
                    // following.
                    apiResponse = ResponseUtil.toApiResponse(response);
                } catch (IOException e) {
                    notifyError(request, callback, e);
                    return;
                }
                // The split on the raw HTTP code here is separate from the later one: a 404, say,
                // reaches notifyResponse and ends in onFailed unless the converted status code is
                // 200.
                if (response.code() == 200) {
                    notifySuccess(request, callback, apiResponse);
                } else {
                    notifyResponse(request, callback, apiResponse);
                }

            }

        });
    }

    /**
     * 取消请求
     */
    public void cancelRequests(Object tag) {
        // Queued and running calls are kept in separate dispatcher lists, so both are scanned. The
        // tag must be non-null because equals is called on it, and every matching call is
        // cancelled, not only the first.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                log("cancel queued call tag =" + tag);
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                log("cancel running call tag =" + tag);
            }
        }
    }

    /**
     * 通知下载进度
     *
     * @param bytesRead    已下载
     * @param totalBytes   总数
     * @param listener     回调listener
     */
    void notifyProgress(long bytesRead, long totalBytes, final com.iflytek.fsp.shield.android.sdk.http.ApiListener listener) {
        // The progress snapshot is built on the calling thread, so the posted values are those at
        // call time even if more bytes arrive before the Runnable runs.
        final com.iflytek.fsp.shield.android.sdk.http.DownloadProgress progress = new com.iflytek.fsp.shield.android.sdk.http.DownloadProgress(bytesRead, totalBytes);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 回调主线程调用
                listener.onDownloadProgress(progress);
            }
        });
    }

    /**
     * 通知结束
     */
    final void notifyDone(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiListener listener) {
        // This is posted to the same looper as the results, so a done posted before notifySuccess
        // reaches the listener before onSuccess.
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onHttpDone();
            }
        });
    }

    /**
     * 通知响应数据
     */
    void notifySuccess(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiListener callback, final ApiResponse apiResponse) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (apiResponse.getStatusCode() == 200) {
                    callback.onSuccess(apiResponse);
                } else {
                    callback.onFailed(apiResponse);
                }
            }
        });
    }

    /**
     * 通知结果数据
     */
    final void notifyResponse(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiListener callback, final ApiResponse apiResponse) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (apiResponse.getStatusCode() == 200) {
                    callback.onSuccess(apiResponse);
                } else {
                    callback.onFailed(apiResponse);
                }
            }
        });
    }

    /**
     * 通知错误信息
     */
    void notifyError(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiListener callback, final Exception e) {
        // The exception is handed over as is; enqueue's onFailure does not check isCanceled, so
        // cancelled calls also arrive here.
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onException(e);
            }
        });
    }

    /**
     * 打印日志
     */
    void log(String message) {
        Logger.log(TAG, message);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    /**
     * An OkHttp callback that reads a successful body fully into memory while posting progress,
     * then posts onHttpDone followed by exactly one result.
     */
    private static class ProgressResponseCallback implements Callback {
        final ApiClient apiClient;
        final ApiRequest apiRequest;
        final ApiListener callback;

        ProgressResponseCallback(ApiClient apiClient, ApiRequest apiRequest, ApiListener callback) {
            this.apiClient = apiClient;
            this.apiRequest = apiRequest;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException exception) {
            // A cancelled call reports nothing, not even onHttpDone; any other failure posts done,
            // then the exception.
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
                // Only the exact, case-sensitive value "chunked" counts; any other header value
                // takes the length path.
                boolean chunkedTransfer = CommonUtil.isNotEmpty(transferEncoding) && transferEncoding.equals("chunked");
                // chunked responses carry no total length, so no progress is reported for them
                long contentLength = 0L;
                if (!chunkedTransfer) {
                    // contentLength() is -1 when the length is unknown, so max clamps it to 0, and
                    // progress is then reported against a total of 0.
                    contentLength = Math.max(0L, response.body().contentLength());
                }

                try {
                    if (response.isSuccessful()) {
                        in = response.body().byteStream();
                        out = new ByteArrayOutputStream();

                        int bytesRead;
                        // Each read takes at most 1024 bytes, and each non-chunked read posts one
                        // progress event: a 2500-byte body read as 1024, 1024 and 452 bytes gives
                        // 1024/2500, 2048/2500 and 2500/2500.
                        while ((bytesRead = in.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                            if (!chunkedTransfer) {
                                totalProgress += (long) bytesRead;
                                this.apiClient.notifyProgress(totalProgress, contentLength, this.callback);
                            }
                        }

                        out.flush();
                        // If the stream ended early, say at 2000 of 2500 bytes, the shortfall is
                        // logged and a final 2500/2500 is posted, while the result carries only
                        // the bytes read. When contentLength is 0 this branch cannot fire.
                        if (totalProgress < contentLength) {
                            this.apiClient.log("excepted: " + contentLength + " but only received: " + totalProgress);
                            this.apiClient.notifyProgress(contentLength, contentLength, this.callback);
                        }

                        // Done is posted before the result, so on the main looper onHttpDone
                        // precedes onSuccess or onFailed.
                        this.apiClient.notifyDone(this.apiRequest, this.callback);
                        ApiResponse successResponse = ResponseUtil.toApiResponse(response, out.toByteArray());
                        this.apiClient.notifySuccess(this.apiRequest, this.callback, successResponse);
                    } else {
                        // Bodies of unsuccessful responses are not streamed here and post no
                        // progress; ResponseUtil converts the response directly.
                        ApiResponse apiResponse = ResponseUtil.toApiResponse(response);
                        this.apiClient.notifyDone(this.apiRequest, this.callback);
                        this.apiClient.notifyResponse(this.apiRequest, this.callback, apiResponse);
                    }
                } catch (IOException exception) {
                    // A failure in reading or conversion posts done, then onException; progress
                    // events already posted still reach the listener.
                    this.apiClient.notifyDone(this.apiRequest, this.callback);
                    this.apiClient.notifyError(this.apiRequest, this.callback, exception);
                }
            } finally {
                // This runs on every path; in and out stay null when the response was not
                // successful.
                response.body().close();
                CommonUtil.closeQuietly(in);
                CommonUtil.closeQuietly(out);
            }

        }
    }

    /**
     * The five task classes below are Runnables that each forward one listener method, logging
     * first and skipping a null callback; they hold the ApiClient only for its log method.
     */
    private static class DownloadProgressTask implements Runnable {
        final ApiClient apiClient;
        final ApiListener callback;
        final DownloadProgress progress;

        DownloadProgressTask(ApiClient apiClient, ApiListener callback, DownloadProgress progress) {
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

    private static class HttpDoneTask implements Runnable {
        final ApiClient apiClient;
        final ApiListener callback;

        HttpDoneTask(ApiClient apiClient, ApiListener callback) {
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

    private static class SuccessTask implements Runnable {
        final ApiClient apiClient;
        final ApiListener callback;
        final ApiResponse apiResponse;

        SuccessTask(ApiClient apiClient, ApiListener callback, ApiResponse apiResponse) {
            this.apiClient = apiClient;
            this.callback = callback;
            this.apiResponse = apiResponse;
        }

        @Override
        public void run() {
            if (this.callback != null) {
                this.apiClient.log("do onSuccess");
                this.callback.onSuccess(this.apiResponse);
            }

        }
    }

    private static class FailedTask implements Runnable {
        final ApiClient apiClient;
        final ApiListener callback;
        final ApiResponse apiResponse;

        FailedTask(ApiClient apiClient, ApiListener callback, ApiResponse apiResponse) {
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

    private static class ExceptionTask implements Runnable {
        final ApiClient apiClient;
        final ApiListener callback;
        final Exception exception;

        ExceptionTask(ApiClient apiClient, ApiListener callback, Exception exception) {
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
}
