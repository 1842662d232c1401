/*
 * Handles the service-ticket reply started by requestServiceTicket. It reads the ticket from
 * "data" and asks requestServiceToken to validate it against the kept tgt.
 */
package com.iflytek.oauth;

import org.json.JSONException;
import org.json.JSONObject;

class TicketCallback implements AuthCallback {
    final OAuthClient owner;
    /**
     * Sent with the ticket for validation, and read back by SaveAccountCallback when it stores the
     * account.
     */
    final String tgt;
    final AuthCallback callback;

    TicketCallback(OAuthClient client, String tgt, AuthCallback callback) {
        this.owner = client;
        this.tgt = tgt;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String backJson) {

        JSONObject backObject = null;
        try {
            backObject = new JSONObject(backJson);
        } catch (JSONException e2) {
            e2.printStackTrace();
            callback.onFailure(backJson);
            return;
        }
        String ticket = backObject.optString("data");
        // An empty client type is always sent at this step.
        owner.requestServiceToken(tgt, ticket, "", new SaveAccountCallback(this));
    }

    @Override
    public void onFailure(String backJson) {
        callback.onFailure(backJson);
    }
}
