// Stand-in for the stencil's resource configuration: theme and push icon ids.
package com.tuyasmart.stencil.app;

import java.util.HashMap;
import java.util.Map;

public class TuyaResConfig {
    public static final String THEME_ID = "theme_id";
    public static final String PUSH_ICON_RES_ID = "push_icon_res_id";
    private static final Map<String, Object> CONFIG = new HashMap<>();

    public static void init(Map map) {
        CONFIG.putAll(map);
    }

    public static int getInt(String key) {
        Object value = CONFIG.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
