/*
 * A singleton front end that stamps every request with device, app and auth headers and forwards
 * results to an ApiResponseInterceptor. sendRequest calls addCommonParams, then hands the request
 * to its one ApiClient with a listener. That listener passes success and failure responses through
 * the interceptor's decryptResponse, using the request's auth type, before forwarding them, while
 * done, progress and exceptions pass straight through. Cancellation goes to the same ApiClient,
 * either by tag or all at once.
 */
package com.iflytek.app.framework.apigateway;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;
import com.iflytek.fsp.shield.android.sdk.http.ApiListener;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.http.DownloadProgress;

import java.util.UUID;

public class ApiHelper {

    private ApiClient client;

    private static volatile ApiHelper instance = null;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads. Because the constructor is public, a separately built ApiHelper has its own
     * ApiClient, which the singleton's cancel and cancelAll cannot reach.
     */
    public static ApiHelper getInstance() {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) {
                    instance = new ApiHelper();
                }
            }
        }
        return instance;
    }

    public ApiHelper() {
        client = new ApiClient();
    }

    public ApiClient getClient() {
        return client;
    }

    public void sendRequest(ApiRequest request, final ApiResponseInterceptor responseHandler, Object object) {
        if (request != null) {
            request = addCommonParams(request);
            // request is reassigned above, so the anonymous listener needs this final copy to read
            // the auth type later, on the main thread.
            final ApiRequest finalRequest = request;
            client.enqueue(request, new com.iflytek.fsp.shield.android.sdk.http.ApiListener() {
                @Override
                public void onHttpDone() {
                    responseHandler.onHttpDone();
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    // If decryptResponse throws, the exception escapes here and
                    // responseHandler.onSuccess is not called.
                    responseHandler.onSuccess(responseHandler.decryptResponse(response, finalRequest.getAuthType()));
                }

                @Override
                public void onFailed(ApiResponse response) {
                    responseHandler.onFailed(responseHandler.decryptResponse(response, finalRequest.getAuthType()));
                }

                @Override
                public void onException(Exception e) {
                    responseHandler.onException(e);
                }

                @Override
                public void onDownloadProgress(com.iflytek.fsp.shield.android.sdk.http.DownloadProgress progress) {
                    responseHandler.onDownloadProgress(progress);
                }
            }, object);
        } else {
            // A null request never reaches the network; onFailed(null) runs at once on the
            // caller's thread instead of being posted to the main thread.
            responseHandler.onFailed(null);
        }
    }

    public ApiRequest addCommonParams(ApiRequest request) {

        request.addParam("deviceId", AppInfo.DEVICEID, ParamPosition.HEADER, false);
        request.addParam("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME, ParamPosition.HEADER, false);
        StringBuilder builder = new StringBuilder();
        // Height comes first: a screen height of 1920 and a limited width of 1080 give
        // "1920*1080".
        builder.append(OSUtils.getScreenHeight()).append("*").append(OSUtils.getLimitedWidth());
        request.addParam("resolution", builder.toString(), ParamPosition.HEADER, false);
        request.addParam("channelId", AppInfo.CHANNEL_NO, ParamPosition.HEADER, false);
        request.addParam("channel", AppInfo.CHANNEL_NO, ParamPosition.HEADER, false);
        request.addParam("appName", AppInfo.APP_PACKAGE_NAME, ParamPosition.HEADER, true);

        long currentTime = System.currentTimeMillis();
        // A non-zero APP_TIME_D_VALUE is subtracted from local time, e.g. 100000 - 5000 = 95000;
        // the adjusted value is used both to build the token and as authtimestamp.
        if (AppInfo.APP_TIME_D_VALUE != 0) {
            currentTime = currentTime - AppInfo.APP_TIME_D_VALUE;
        }

        Context context = AppEngine2.getInstance().getContext();
        // Each call makes a fresh guid, and that guid and timestamp go into the token call and are
        // also sent as the authguid and authtimestamp headers next to the token made from them.
        String guid = UUID.randomUUID().toString();
        String auth = PackageUtils.jniAuthToken(context, guid, String.valueOf(currentTime));
        // An empty token triggers PackageUtils.init and one more attempt with the same guid and
        // time; there is no further retry.
        if (TextUtils.isEmpty(auth)) {
            PackageUtils.init(context);
            auth = PackageUtils.jniAuthToken(context, guid, String.valueOf(currentTime));
        }
        request.addParam("authguid", guid, ParamPosition.HEADER, true);
        request.addParam("authtoken", auth, ParamPosition.HEADER, true);
        request.addParam("authbizcode", PackageUtils.jniGetAppCode(context),
                ParamPosition.HEADER, true);
        request.addParam("authtimestamp", String.valueOf(currentTime), ParamPosition.HEADER, true);

        // The same request object is changed and returned, so a later resend through sendRequest
        // runs this again with a new guid, timestamp and token.
        return request;
    }

    public void cancel(Object tag) {
        client.cancelRequests(tag);
    }

    public void cancelAll() {
        // Cancels every queued and running call on the current OkHttpClient, whatever its tag.
        client.getClient().dispatcher().cancelAll();
    }

    /**
     * Does the same forwarding as the anonymous listener in sendRequest, but each method first
     * checks the interceptor for null.
     */
    private static class DecryptingApiListener implements ApiListener {
        final ApiHelper helper;
        final ApiResponseInterceptor callback;
        final ApiRequest apiRequest;

        DecryptingApiListener(ApiHelper helper, ApiResponseInterceptor callback, ApiRequest apiRequest) {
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
}
