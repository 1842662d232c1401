/*
 * Native side of the "iflyapp" JavaScript interface, acting on the AuthActivity it was built with.
 */
package com.iflytek.oauth.activity;

import android.webkit.JavascriptInterface;

import com.iflytek.oauth.util.DeviceInfo;
import com.iflytek.oauth.log.LoginLog;

import org.json.JSONException;
import org.json.JSONObject;

class JsBridgeImpl implements JsBridge {
    final AuthActivity activity;
    JsBridgeImpl(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void requestDeviceId() {
        String deviceId = DeviceInfo.getDeviceId(activity.getApplicationContext());
        String mac = DeviceInfo.getMacAddress(activity.getApplicationContext());
        // Both values go back to the page as string arguments of its getNativeDeviceId function.
        activity.evaluateJs("getNativeDeviceId(\"" + deviceId + "\", \"" + mac + "\")");
    }

    @Override
    public void onMessage(String json) {
    }

    @Override
    @JavascriptInterface
    public void login(String json) {
        // only the first login request is handled
        if (activity.loginStarted)  return;
        // The flag is set before parsing, so a request with malformed JSON still blocks every
        // later attempt.
        activity.loginStarted = true;
        try {
            JSONObject tgtJson = new JSONObject(json);
            // optString returns an empty string when the key is missing, and that empty tgt is
            // still passed on.
            String tgt = tgtJson.optString("tgt");
            activity.loginWithTgt(tgt);
        } catch (JSONException e) {
            // parse param error
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void onDeviceIdResult(String json) {
        // Only logs what the page reports, and does nothing else with it.
        LoginLog.logInfo("onGetDeviceIdSuccess", json);
    }
}
