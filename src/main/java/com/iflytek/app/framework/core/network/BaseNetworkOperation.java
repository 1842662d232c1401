/*
 * Every request passes through withToken and then a new BaseResponseHandler that sends it; the
 * boolean given is false for GET and true for POST. Overloads without a Context pass null for it.
 */
package com.iflytek.app.framework.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

/**
 * Base of the modules' network managers. Requests carry the user's token when their params have
 * none; the reply reaches the handler as BaseResponseHandler describes. Requests sent with a
 * Context are cancelled by NetworkClient.cancelRequests(context, ...).
 */
public class BaseNetworkOperation {

    public void getRequest(String url, RequestParams params, BaseResponseHandler.CommonHandler handler) {
        getRequest(null, url, params, handler);
    }

    public void getRequest(Context context, String url, RequestParams params, BaseResponseHandler.CommonHandler handler) {
        new BaseResponseHandler(context, false, url, withToken(params), null, handler).send();
    }

    public void postRequest(String url, BaseResponseHandler.CommonHandler handler) {
        postRequest(null, url, null, handler);
    }

    public void postRequest(String url, RequestParams params, BaseResponseHandler.CommonHandler handler) {
        postRequest(null, url, params, handler);
    }

    public void postRequest(String url, RequestParams params, String contentType, BaseResponseHandler.CommonHandler handler) {
        // The only overload that passes a content type; its context is always null.
        new BaseResponseHandler(null, true, url, withToken(params), contentType, handler).send();
    }

    public void postRequest(Context context, String url, RequestParams params, BaseResponseHandler.CommonHandler handler) {
        new BaseResponseHandler(context, true, url, withToken(params), null, handler).send();
    }

    public void cancelRequests(Context context) {
        NetworkClient.getInstance().cancelRequests(context, true, CancelReason.CANCEL_REASON_USER);
    }

    /**
     * Returns the given params, or a new one for null, with the global token added only when
     * params has no token key and a token exists. Example: params already holding token=abc keep
     * abc; with no global token, nothing is added. The caller's params object is changed in place.
     */
    private static RequestParams withToken(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        String token = GlobalVariables.getToken();
        if (!params.has("token") && !TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }
}
