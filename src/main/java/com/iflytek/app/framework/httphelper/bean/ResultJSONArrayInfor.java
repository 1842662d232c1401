package com.iflytek.app.framework.httphelper.bean;

import org.json.JSONArray;

/**
 * The parsed reply of an HttpHelperEx request; null until set.
 */
public class ResultJSONArrayInfor {
    private JSONArray result = null;

    public JSONArray getResult() {
        return result;
    }

    public void setResult(JSONArray result) {
        this.result = result;
    }
}
