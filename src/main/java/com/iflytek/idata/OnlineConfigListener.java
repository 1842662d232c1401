/*
 * Receives config as a JSONObject; ConfigCheckTask passes its listener on to OnlineConfigTask.
 */
package com.iflytek.idata;

import org.json.JSONObject;

/**
 * 在线配置回调
 */
public interface OnlineConfigListener {
    void onDataReceived(JSONObject config);
}
