/*
 * Sends one GET or POST through NetworkClient and turns the OkHttp reply into a single call on a
 * CommonHandler. OkHttp calls onFailure or onResponse on its own thread, and notifySuccess or
 * notifyFailed posts each outcome to the main thread. A transport error ends as -1000, a non-2xx
 * reply as -2000, an empty or non-JSON body as -1, and a nonzero errorCode as that code. A
 * cancelled call ends with no handler call. When TokenHelper takes the error code, its listener
 * puts the new token into params and calls send() again on this same object, so retryCount carries
 * over from one attempt to the next.
 */
package com.iflytek.app.framework.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.project.asynchttp.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One request of a network manager and its reply. The server answers
 * {"errorCode": 0, "errorInfo": "...", "result": ...}: errorCode 0 gives onSuccess with the
 * "result" text, any other code onFailed(errorCode, errorInfo); an expired token (3001) is renewed
 * through TokenHelper and the request sent again. The handler is called on the main thread.
 */
public class BaseResponseHandler implements Callback {

    public interface CommonHandler {
        void onSuccess(Object result);

        void onFailed(int errorCode, String errorMessage);
    }

    public interface TokenHandler {
        void onTokenAccess(boolean success, String token);
    }

    /**
     * Caps token renewals per handler. retryCount goes to 1, 2 and 3 and resends each time; a
     * fourth renewal gives 4 > 3 and ends in onFailed with the expired-token code.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private final Context context;
    private final boolean post;
    private final String url;
    private final RequestParams params;
    private final String contentType;
    private final CommonHandler handler;
    private int retryCount = 0;

    public BaseResponseHandler(Context context, boolean post, String url, RequestParams params, String contentType, CommonHandler handler) {
        this.context = context;
        this.post = post;
        this.url = url;
        this.params = params;
        this.contentType = contentType;
        this.handler = handler;
    }

    /**
     * Also used for the resend after a token renewal. params is the same object, so a token put
     * into it goes out with the next request.
     */
    public void send() {
        if (post) {
            NetworkClient.getInstance().post(context, url, params, contentType, this);
        } else {
            NetworkClient.getInstance().get(context, url, params, this);
        }
    }

    /**
     * A cancelled call reports no failure, so a handler whose requests cancelRequests has
     * cancelled hears nothing.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (!call.isCanceled()) {
            notifyFailed(ResultCode.NETWORK_ERROR, ResultCode.getErrorMessage(ResultCode.NETWORK_ERROR));
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        try {
            if (!response.isSuccessful()) {
                notifyFailed(ResultCode.HTTP_ERROR, ResultCode.getErrorMessage(ResultCode.HTTP_ERROR));
                return;
            }
            // The body is read before the finally block closes the response. An error while
            // reading goes to onFailure and is reported as a network error.
            body = response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        // A call cancelled after its body arrived ends here without notifying.
        if (call.isCanceled()) {
            return;
        }

        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                jsonObject = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty body, or one that is not a JSON object, is reported as code -1.
        if (jsonObject == null) {
            notifyFailed(-1, ResultCode.getErrorMessage(-1));
            return;
        }

        final int errorCode = jsonObject.optInt("errorCode", -1);
        // The message is looked up from the code only when the reply has no errorInfo.
        final String errorInfo = jsonObject.optString("errorInfo", ResultCode.getErrorMessage(errorCode));
        boolean go = TokenHelper.getInstance().handleErrorCode(errorCode, new AuthAccessListener() {
            @Override
            public void onAuthAccess(boolean authed) {
            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // A failed renewal, or one past the cap, reports the code and message captured
                // above.
                if (success && ++retryCount <= MAX_RETRY_COUNT) {
                    if (params != null && !TextUtils.isEmpty(token)) {
                        params.put("token", token);
                    }
                    send();
                } else {
                    notifyFailed(errorCode, errorInfo);
                }
            }
        }, jsonObject);
        // False means a token renewal has started and the listener above will finish this request.
        if (!go) {
            return;
        }
        // A missing result reaches onSuccess as the empty string.
        if (errorCode == 0) {
            notifySuccess(jsonObject.optString("result"));
        } else {
            notifyFailed(errorCode, errorInfo);
        }
    }

    private void notifySuccess(final Object result) {
        if (handler != null) {
            NetworkClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handler.onSuccess(result);
                }
            });
        }
    }

    private void notifyFailed(final int errorCode, final String errorMessage) {
        if (handler != null) {
            NetworkClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handler.onFailed(errorCode, errorMessage);
                }
            });
        }
    }
}
