// Stand-in for the remote feature-config reader: a path holds values; none is set unless something
// puts one, so readers get their defaults.
package com.tuya.smart.android.tangram.api;

import java.util.HashMap;
import java.util.Map;

public class TuyaConfig {
    private static final Map<String, TuyaConfig> PATHS = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized TuyaConfig path(String path) {
        TuyaConfig config = PATHS.get(path);
        if (config == null) {
            config = new TuyaConfig();
            PATHS.put(path, config);
        }
        return config;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized boolean valueBoolean(String key, boolean def) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }
}
