/*
 * Carries an integer event id plus a map of named values for EventBus subscribers.
 */
package com.iflytek.icola.lib_base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * An event posted on EventBus2: an id and named values.
 */
public class ArchitechEvent {

    private final int eventId;
    private final Map<String, Object> values = new HashMap<>();

    public ArchitechEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    /**
     * Returns this so puts can be chained; a repeated key replaces the earlier value.
     */
    public ArchitechEvent putValue(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
