/*
 * Static helpers that build a MarkToolPostHelper for one URL, set its listener, simple-result flag
 * and dialog flag, and start it with the given parameters. startHttpRequest and sendUserAction
 * both go through startHttpRequestWithDialog. sendUserAction posts to a fixed stat URL with no
 * activity, no dialog and no listener.
 */
package com.iflytek.app.framework.httphelper;

import android.app.Activity;

import com.iflytek.app.framework.project.asynchttp.RequestParams;

/**
 * 一个发请求的工具类，暴露给其他模块使用
 */
public class HttpRequestUtils {
    public static void sendUserAction(String action, String data) {
        RequestParams params = new RequestParams();
        params.put("app", "tkyh");
        params.put("action", action);
        params.put("data", data);
        startHttpRequestWithDialog(null, "http://app.learning.example/appteacher/stat/useraction",
                params, false, null);
    }

    public static void startHttpRequest(Activity activity, String url, RequestParams params,
            BaseHttpHelper.HttpHelperListener listener) {
        startHttpRequestWithDialog(activity, url, params, true, listener);
    }

    public static void startHttpRequestWithDialog(Activity activity, String url,
            RequestParams params, boolean showDialog, BaseHttpHelper.HttpHelperListener listener) {
        MarkToolPostHelper mItemInfoHttpHelper = new MarkToolPostHelper(activity, url);
        mItemInfoHttpHelper.setHttpHelperListener(listener);
        // Simple-result mode is switched on exactly when no listener is given, as in
        // sendUserAction.
        mItemInfoHttpHelper.setSimpleResult(listener == null);
        mItemInfoHttpHelper.setShowDialog(showDialog);
        mItemInfoHttpHelper.startRequest(params);
    }
}
