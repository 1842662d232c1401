/*
 * Wraps the TGT check that loginAndCheckCode starts. Successes pass straight through. A failure
 * whose JSON code is 1003 clears the stored entry for userName and is reported with a fixed marker
 * string instead of the raw reply.
 */
package com.iflytek.oauth;

import com.iflytek.oauth.request.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorCodeCallback implements AuthCallback {
    final OAuthClient owner;
    final AuthCallback callback;
    final String userName;

    ErrorCodeCallback(OAuthClient owner, AuthCallback c, String userName) {
        this.owner = owner;
        this.callback = c;
        this.userName = userName;
    }

    @Override
    public void onSuccess(String backJson) {
        callback.onSuccess(backJson);
    }

    @Override
    public void onFailure(String backJson) {
        try {
            JSONObject obj = new JSONObject(backJson);
            int code = obj.optInt("code");
            if(code == 1003) {
                AccountStore.saveAccount(owner.context, userName, "");
                callback.onFailure("reLogin_errorCode(1003)");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any other code and for failure text that is not JSON, which is forwarded
        // unchanged.
        callback.onFailure(backJson);
    }
}
