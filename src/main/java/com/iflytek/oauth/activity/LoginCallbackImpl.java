/*
 * Finishes AuthActivity once the tgt login returns and broadcasts ACTION_LOGIN_COMPLETE, carrying
 * either the response or the error message.
 */
package com.iflytek.oauth.activity;

import android.content.Intent;

import com.iflytek.oauth.AuthCallback;
import com.iflytek.oauth.request.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallbackImpl implements AuthCallback {
    final AuthActivity activity;
    /**
     * Kept so that the account can be stored under this tgt when login succeeds.
     */
    final String tgt;

    LoginCallbackImpl(AuthActivity activity, String tgt) {
        this.activity = activity;
        this.tgt = tgt;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject resultJson = new JSONObject(result);
            // getJSONObject throws when "data" is absent, which skips storing the account, but the
            // broadcast still follows.
            JSONObject dataJson = resultJson.getJSONObject("data");
            String loginName = dataJson.optString("loginName");
            AccountStore.saveAccount(activity.getApplicationContext(), loginName, tgt);
        } catch (JSONException e) {
            // parse error
            e.printStackTrace();
        }
        Intent intent = new Intent("ACTION_LOGIN_COMPLETE");
        intent.putExtra("response", result);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Intent intent = new Intent("ACTION_LOGIN_COMPLETE");
        // The failure broadcast carries "error" in place of "response".
        intent.putExtra("error", message);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
