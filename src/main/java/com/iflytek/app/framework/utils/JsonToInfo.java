/*
 * Parses text into an org.json JSONObject, returning null for null, empty or unparsable input, so
 * callers must null-check instead of catching.
 */
package com.iflytek.app.framework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descriptions: json 文本转 JSONObject；为空或解析失败返回 null
 */
public class JsonToInfo {

    public static JSONObject toJson(String json) {
        // Whitespace-only text passes this check but fails in the parser, so it also yields null.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
