/*
 * First step of authorize's silent login. Once the stored-TGT check succeeds, it requests a
 * service ticket for that stored value and wraps itself in ReLoginCallback, so the final result
 * reaches the listener.
 */
package com.iflytek.oauth;

import android.app.Activity;

import com.iflytek.oauth.user.UserEntity;

class AuthStartCallback implements AuthCallback {
    final OAuthClient owner;
    final UserEntity account;
    final LoginListener listener;
    final Activity activity;

    AuthStartCallback(OAuthClient owner, UserEntity account, LoginListener listener, Activity activity) {
        this.owner = owner;
        this.account = account;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String backJson) {
        owner.requestServiceTicket(account.getDisplayName(), new ReLoginCallback(this));
    }

    @Override
    public void onFailure(String backJson) {
        // A failed check goes straight to the listener, and no ticket request follows.
        listener.onFailure(backJson);
    }
}
