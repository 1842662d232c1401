/*
 * Fluent builder that fills a LoggerStatic Message and, at build time, turns the collected extra
 * key-value pairs into JSON stored as the message's input data.
 */
package com.iflytek.app.framework.utils.analytics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.loggerstatic.entity.Message;

import java.util.HashMap;
import java.util.Map;

public class LogMessageBuilder {
    private Message message;
    private Map<String, String> otherInfos; //一些额外信息

    public LogMessageBuilder() {
        message = new Message();
    }

    public LogMessageBuilder withUserId(String userId) {
        message.setUserId(userId);
        return this;
    }

    public LogMessageBuilder withEvent(String event) {
        message.setEvent(event);
        return this;
    }

    public LogMessageBuilder withObjectId(String objectId) {
        message.setObjectId(objectId);
        return this;
    }

    public LogMessageBuilder withModuleId(String moduleId) {
        message.setModuleId(moduleId);
        return this;
    }

    /**
     * Replaces the map rather than merging, so entries added earlier through withOtherInfo are
     * lost. Later withOtherInfo calls write into the caller's map.
     */
    public LogMessageBuilder withOtherInfos(Map<String, String> otherInfos) {
        this.otherInfos = otherInfos;
        return this;
    }

    public LogMessageBuilder withOtherInfo(String key, String value) {
        if (otherInfos == null) {
            otherInfos = new HashMap<>(16);
        }
        otherInfos.put(key, value);
        return this;
    }

    public LogMessageBuilder withInputData(String data) {
        message.setInputData(data);
        return this;
    }

    public Message build() {
        // A null or empty map leaves the input data as set by withInputData. Otherwise the JSON
        // overwrites it, and serializeNulls keeps null values as null entries.
        if (otherInfos != null && otherInfos.size() > 0) {
            //转换成json
            Gson gson = new GsonBuilder().serializeNulls().create();
            String json = gson.toJson(otherInfos);
            message.setInputData(json);
        }
        return message;
    }
}
