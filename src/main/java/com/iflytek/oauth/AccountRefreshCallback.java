/*
 * Finishes refreshAccount's TGT deletion. It passes the server reply to an optional caller
 * callback and, only on success, saves the account again with an empty second value.
 */
package com.iflytek.oauth;

import com.iflytek.oauth.request.AccountStore;
import com.iflytek.oauth.user.UserEntity;

class AccountRefreshCallback implements AuthCallback {
    final OAuthClient owner;
    final AuthCallback callback;
    final UserEntity account;

    AccountRefreshCallback(OAuthClient owner, AuthCallback callback, UserEntity account) {
        this.owner = owner;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onSuccess(String backJson) {
        if(callback != null) {
            callback.onSuccess(backJson);
        }
        // This runs after the caller has been told. A failed deletion never gets here, so the
        // stored entry stays as it was.
        AccountStore.saveAccount(owner.context, account.getAccountName(), "");
    }

    @Override
    public void onFailure(String backJson) {
        if(callback != null) {
            callback.onFailure(backJson);
        }
    }
}
