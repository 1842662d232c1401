/*
 * Holds one error report; toJson gives the line that ErrorReportTask stores through EventStore,
 * tagged with type "error".
 */
package com.iflytek.idata.entity;

import org.json.JSONObject;

/**
 * 一条错误记录
 */
public class ErrorEntity {
    public String sid;
    public long startTp;
    public String msg;
    public String errorType;
    public String appver;
    public long ramSize;
    public long romSize;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes the key, so unset string fields are left out, while
            // the three numbers always appear.
            json.put("type", "error");
            json.put("sid", sid);
            json.put("starttp", startTp);
            json.put("msg", msg);
            json.put("errortype", errorType);
            json.put("appver", appver);
            json.put("ram", ramSize);
            json.put("rom", romSize);
        } catch (Exception ignored) {
            // values are plain
        }
        return json;
    }
}
