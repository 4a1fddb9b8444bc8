package com.tuya.smart.fcmpush.fcm;

import java.util.HashMap;
import java.util.Map;

/**
 * The data payload of one FCM message, as the messaging service received it.
 */
public class PushModel {
    private final Map<String, String> data;

    public PushModel(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
