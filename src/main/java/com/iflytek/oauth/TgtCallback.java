/*
 * Continues loginWithPassword: reads the TGT from the reply's "data" string and passes it, with
 * the caller's callback, to requestServiceTicket.
 */
package com.iflytek.oauth;

import org.json.JSONException;
import org.json.JSONObject;

class TgtCallback implements AuthCallback {
    final OAuthClient owner;
    final AuthCallback callback;

    TgtCallback(OAuthClient owner, AuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String backJson) {
        JSONObject backObject = null;
        try {
            // A reply that is not JSON goes unchanged to onFailure and ends the chain. A missing
            // "data" key gives an empty TGT.
            backObject = new JSONObject(backJson);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(backJson);
            return;
        }
        String tgt = backObject.optString("data");
        owner.requestServiceTicket(tgt, callback);
    }

    @Override
    public void onFailure(String backJson) {
        callback.onFailure(backJson);
    }
}
