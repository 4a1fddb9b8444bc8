package com.tuya.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics entry point: each event is stamped with its time and handed to the log. Uploading to
 * the analytics cloud is not part of this build.
 */
public class AnalysisManager {

    private static final String TAG = "AnalysisManager";

    /**
     * @param eventId event id, or the page name for "PageView"
     * @param type    kind of event, e.g. "Event" or "PageView"
     * @param params  event attributes; may be null
     */
    public static void reportEvent(String eventId, String type, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>(4);
        event.put("eventId", eventId);
        event.put("type", type);
        event.put("time", System.currentTimeMillis());
        if (params != null) {
            event.put("params", params);
        }
        L.i(TAG, JSON.toJSONString(event));
    }
}
