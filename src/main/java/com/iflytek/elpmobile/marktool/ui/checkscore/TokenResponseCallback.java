/*
 * Receives the result of a token request. The loading indicator is dismissed either way. On
 * success, the parameter name, the parameter object and the new token are posted to the activity's
 * handler under MSG_TOKEN_RESULT, as a three-element String array in that order.
 */
package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.os.Message;

import com.iflytek.app.framework.core.network.AuthAccessListener;

/**
 * Passes a renewed token back to the page.
 */
class TokenResponseCallback implements AuthAccessListener {

    private final CheckScoreActivity activity;
    private final String paramName;
    private final String paramObj;

    TokenResponseCallback(CheckScoreActivity activity, String paramName, String paramObj) {
        this.activity = activity;
        this.paramName = paramName;
        this.paramObj = paramObj;
    }

    /**
     * Authorization results are ignored here.
     */
    @Override
    public void onAuthAccess(boolean authed) {
    }

    @Override
    public void onTokenAccess(boolean success, String token) {
        activity.dismissLoading();
        if (success) {
            Message msg = Message.obtain();
            msg.what = CheckScoreActivity.MSG_TOKEN_RESULT;
            msg.obj = new String[]{paramName, paramObj, token};
            activity.mHandler.sendMessage(msg);
        }
    }
}
