/*
 * Holds one event or page record that EventTask fills in and EventStore writes as a JSON line.
 */
package com.iflytek.idata.entity;

import org.json.JSONObject;

import java.util.Map;

/**
 * 一条事件或页面记录
 */
public class EventEntity {
    public String type;
    public String idString;
    public String label;
    public Map<String, String> params;
    public String sid;
    public String uid;
    public String subId;
    public String crowd;
    public long startTp;
    public long durationLong;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put drops null string fields, so an unbound user has no uid key; starttp and
            // duration are always written.
            json.put("type", type);
            json.put("id", idString);
            json.put("label", label);
            json.put("sid", sid);
            json.put("uid", uid);
            json.put("subid", subId);
            json.put("crowd", crowd);
            json.put("starttp", startTp);
            json.put("duration", durationLong);
            if (params != null) {
                // params is written as a nested object, and only when it is present.
                json.put("params", new JSONObject(params));
            }
        } catch (Exception ignored) {
            // values are plain
        }
        return json;
    }
}
