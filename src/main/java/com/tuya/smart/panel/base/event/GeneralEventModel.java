package com.tuya.smart.panel.base.event;

import java.util.Map;

/**
 * A named event for the open panel, with the values it carries.
 */
public class GeneralEventModel {
    private final String eventName;
    private final Map<String, Object> params;

    public GeneralEventModel(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
