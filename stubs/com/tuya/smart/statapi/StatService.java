// Stand-in for the analytics micro-service: its events are kept in memory for the process.
package com.tuya.smart.statapi;

import com.tuya.smart.api.service.MicroService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class StatService extends MicroService {
    protected final List<String> events = new ArrayList<>();

    public void event(String name) {
        events.add(name);
    }

    public void event(String name, Map<String, String> pairs) {
        events.add(name);
    }

    public void eventObjectMap(String name, Map<String, Object> pairs) {
        events.add(name);
    }

    public void beginEvent(String event, String uuid, Map<String, Object> attrs, Map<String, Object> pairs) {
        events.add(event);
    }

    public void trackEvent(String uuid, Map<String, Object> attrs, Map<String, Object> pairs) {
    }

    public void endEvent(String uuid, Map<String, Object> pairs, Map<String, Object> attrs, Object extra) {
    }
}
