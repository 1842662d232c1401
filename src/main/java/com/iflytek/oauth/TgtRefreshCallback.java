/*
 * Continues loginWithTgt after delayTgt when the given TGT matches the stored one. It takes
 * data.tgt from the reply as the TGT for requestServiceTicket, so the caller's callback gets the
 * chain's final result.
 */
package com.iflytek.oauth;

import org.json.JSONException;
import org.json.JSONObject;

class TgtRefreshCallback implements AuthCallback {
    final OAuthClient owner;
    final AuthCallback callback;

    TgtRefreshCallback(OAuthClient client, AuthCallback callback) {
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String backJson) {
        JSONObject backObject = null;
        try {
            backObject = new JSONObject(backJson);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(backJson);
            return;
        }
        JSONObject resultJson = backObject.optJSONObject("data");
        // A reply without a data object is sent to onFailure unchanged, as non-JSON text is, and
        // no request follows.
        if (resultJson == null) {
            callback.onFailure(backJson);
            return;
        }
        String tgt = resultJson.optString("tgt");
        owner.requestServiceTicket(tgt, callback);
    }

    @Override
    public void onFailure(String backJson) {
        callback.onFailure(backJson);
    }
}
