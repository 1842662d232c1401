package com.iflytek.elpmobile.marktool.ui.checkscore;

import android.os.Message;

import com.iflytek.app.framework.core.network.AuthAccessListener;

/**
 * Passes a renewed token back to the page.
 */
class TokenResponseCallback implements AuthAccessListener {

    private final CheckScoreActivity activity;

    TokenResponseCallback(CheckScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthAccess(boolean authed) {
    }

    @Override
    public void onTokenAccess(boolean success, String token) {
        activity.dismissLoading();
        if (success) {
            Message msg = Message.obtain();
            msg.what = CheckScoreActivity.MSG_TOKEN_RESULT;
            msg.obj = token;
            activity.mHandler.sendMessage(msg);
        }
    }
}
