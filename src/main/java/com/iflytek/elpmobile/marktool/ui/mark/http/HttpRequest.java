/*
 * Base for requests whose reply goes to a single callback. A subclass implements send and passes
 * getResponseHandler's handler to its network call. That handler forwards success as text, or
 * failure, together with this request, so one callback can tell requests apart with
 * getRequestCode.
 */
package com.iflytek.elpmobile.marktool.ui.mark.http;

import android.content.Context;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

/**
 * A request sent once with send(); its answer goes to the callback under the request code.
 */
public abstract class HttpRequest {

    public interface HttpCallback {
        void onHttpResponse(HttpRequest request, String json);

        void onHttpError(HttpRequest request);
    }

    protected Context context = null;
    /**
     * Must be set before a reply arrives, because both handler methods call it directly.
     */
    private HttpCallback callback = null;
    /**
     * Stays 0 unless setRequestCode is called.
     */
    private int requestCode = 0;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public abstract void send();

    protected BaseResponseHandler.CommonHandler getResponseHandler() {
        return new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                // String.valueOf turns a null result into "null".
                callback.onHttpResponse(HttpRequest.this, String.valueOf(result));
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // The error code and message are dropped; the callback learns only which request
                // failed.
                callback.onHttpError(HttpRequest.this);
            }
        };
    }
}
