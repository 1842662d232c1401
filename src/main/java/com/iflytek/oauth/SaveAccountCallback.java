/*
 * Last link of each login chain. It passes the validation reply to the caller, then stores the
 * reply's data.loginName together with the TGT held by the parent TicketCallback.
 */
package com.iflytek.oauth;

import com.iflytek.oauth.request.AccountStore;

import org.json.JSONException;
import org.json.JSONObject;

class SaveAccountCallback implements AuthCallback {
    final TicketCallback parent;

    SaveAccountCallback(TicketCallback c) {
        this.parent = c;
    }

    @Override
    public void onSuccess(String backJson) {
        // The caller is told before the account is saved. A reply that does not parse is only
        // logged, so nothing is stored.
        parent.callback.onSuccess(backJson);
        JSONObject backObject;
        try {
            backObject = new JSONObject(backJson);
            JSONObject data = backObject.optJSONObject("data");
            String rsaAcc = data.optString("loginName");
            AccountStore.saveAccount(parent.owner.context, rsaAcc, parent.tgt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String backJson) {
        parent.callback.onFailure(backJson);
    }
}
