// Stand-in for the event-log library's MessageBuilder (com.wrr.lib_event_log): builds a behaviour-log Message.
package com.wrr.lib_event_log;

import com.iflytek.loggerstatic.entity.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBuilder {

    private String moduleId;
    private String eventId;
    private final JSONObject info = new JSONObject();

    public MessageBuilder setModuleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public MessageBuilder setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public MessageBuilder addInfo(String key, Object value) {
        try {
            info.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            // only a null key or a NaN number fails; the entry is left out
        }
        return this;
    }

    public Message build() {
        Message message = new Message();
        message.setModuleId(moduleId);
        message.setEvent(eventId);
        message.setInputData(info.length() == 0 ? null : info.toString());
        return message;
    }
}
