package com.iflytek.app.framework.httphelper.bean;

import org.json.JSONObject;

/**
 * The parsed reply of an HttpHelperEx request; null until set.
 */
public class ResultJSONObjectInfor {
    private JSONObject result = null;

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }
}
