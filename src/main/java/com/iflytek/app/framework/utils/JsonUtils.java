/*
 * Wraps org.json's opt* getters so that callers read fields without catching JSONException. A
 * missing or mistyped value gives null, an empty string or a supplied default. Only getString and
 * getDouble guard against a null JSONObject; the other helpers throw NullPointerException when
 * json is null.
 */
package com.iflytek.app.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject getJSONObjectAt(JSONArray arr , int i){
        // Returns null when i is out of range or the element is not a JSONObject.
        return arr.optJSONObject(i);
    }

    public static JSONObject getJSONObject(JSONObject json,String key){
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json,String key){
        return json.optJSONArray(key);
    }

    public static String getString(JSONObject json,String key){
        if(json == null) {
            return "";
        }
        // optString gives "" for an absent key, so an absent key and a null json look the same to
        // callers.
        return json.optString(key);
    }

    public static String getStringOrDefault(JSONObject json, String key,String defaultValue) throws JSONException {
        // Returns defaultValue when the key is absent.
        return json.optString(key, defaultValue);
    }

    /**
     * 获取int类型的字段，如果没有该字段则返回默认值
     *
     * @param defaultValue 默认值
     */
    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) {
        // optInt coerces numeric values, so "12" and 12.7 both give 12; anything unconvertible
        // gives defaultValue.
        return json.optInt(key, defaultValue);
    }
    /**
     * 获取long类型的字段，如果没有该字段则返回默认值
     *
     * @param defaultValue 默认值
     */
    public static long getLongOrDefault(JSONObject json, String key, long defaultValue){
        return json.optLong(key, defaultValue);
    }

    /**
     * 获取double类型的字段
     * @return 默认0
     */
    public static double getDouble(JSONObject json, String key) {
        return json != null ? json.optDouble(key, 0) : 0;
    }

    public static double getDoubleOrDefault(JSONObject json, String key,double defaultValue) {
        return json.optDouble(key, defaultValue);
    }

    /**
     * 获取boolean类型的字段
     * @return 默认false
     */
    public static boolean getBoolean(JSONObject json, String key) {
        // Delegates with false as the default, so a null json throws here, unlike getString and
        // getDouble.
        return getBooleanOrDefault(json, key, false);
    }

    /**
     * 获取boolean类型的字段，如果没有该字段则返回默认值
     *
     * @param defaultValue 默认值
     */
    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }
}
