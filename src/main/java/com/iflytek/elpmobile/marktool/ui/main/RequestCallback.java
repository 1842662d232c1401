/*
 * Shows a request's outcome as a toast on the given TestActivity: the result's text on success, or
 * the server message on failure.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.widget.ToastUtil;

/**
 * The test request of TestActivity: shows what the server answered.
 */
class RequestCallback implements BaseResponseHandler.CommonHandler {

    private TestActivity activity;

    RequestCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // String.valueOf turns a null result into the text "null".
        ToastUtil.show(activity, String.valueOf(result));
    }

    @Override
    public void onFailed(int errorCode, String message) {
        ToastUtil.show(activity, message);
    }
}
