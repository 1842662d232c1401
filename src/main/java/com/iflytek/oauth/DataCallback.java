/*
 * Handles the reply to loginWithExtraParams. It parses the reply, takes its "data" string as the
 * TGT and continues into requestServiceTicket, which finally reports to the caller's callback.
 */
package com.iflytek.oauth;

import org.json.JSONException;
import org.json.JSONObject;

class DataCallback implements AuthCallback {
    final OAuthClient owner;
    final AuthCallback callback;

    DataCallback(OAuthClient owner, AuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String backJson) {
        JSONObject backObject = null;
        try {
            // Text that is not JSON goes unchanged to the caller's onFailure, and the chain stops.
            backObject = new JSONObject(backJson);
        } catch (JSONException e2) {
            e2.printStackTrace();
            callback.onFailure(backJson);
            return;
        }
        // optString gives an empty string when "data" is absent, and that empty value is still
        // sent on.
        String data = backObject.optString("data");
        owner.requestServiceTicket(data, callback);
    }

    @Override
    public void onFailure(String backJson) {
        callback.onFailure(backJson);

    }
}
