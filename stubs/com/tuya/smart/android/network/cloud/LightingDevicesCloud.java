// Stand-in for the lights of a project's areas and the cloud path to them (devices; not rebuilt):
// it takes the dps the app publishes to an area and reports the area's new state back.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;

import java.util.HashMap;
import java.util.Map;

public final class LightingDevicesCloud {
    public static final String API_AREA_DPS_PUBLISH = "tuya.m.cl.area.dps.publish";
    public static final String API_AREA_DPS_GET = "tuya.m.cl.area.dps.get";
    public static final String PARAM_ERROR = "PARAM_ERROR";

    private static final LightingDevicesCloud INSTANCE = new LightingDevicesCloud();
    /** "projectId/areaId" -> the dps (keyed by dp code) the area's lights last reported */
    private final Map<String, JSONObject> areaDps = new HashMap<>();

    public static LightingDevicesCloud getInstance() {
        return INSTANCE;
    }

    public static void register(CloudStandIn cloud) {
        cloud.register(API_AREA_DPS_PUBLISH, INSTANCE::publish);
        cloud.register(API_AREA_DPS_GET, INSTANCE::get);
    }

    /** Forgets every light state (fresh devices). */
    public synchronized void clear() {
        areaDps.clear();
    }

    /** The dps the lights of an area last reported, "{}" before any command. */
    public synchronized String areaDps(long projectId, long areaId) {
        JSONObject dps = areaDps.get(projectId + "/" + areaId);
        return dps == null ? "{}" : dps.toJSONString();
    }

    private synchronized Object publish(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = num(p, "projectId");
        long areaId = num(p, "areaId");
        Object dps = p.getPostData().get("dps");
        if (projectId <= 0 || areaId <= 0 || dps == null) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "projectId, areaId and dps are required");
        }
        JSONObject published;
        try {
            published = JSONObject.parseObject(String.valueOf(dps));
        } catch (Exception e) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "dps is not a JSON object");
        }
        if (published == null || published.isEmpty()) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "dps is empty");
        }
        JSONObject state = areaDps.computeIfAbsent(projectId + "/" + areaId, k -> new JSONObject());
        // The lights take each published dp; the report is the area's whole new state.
        state.putAll(published);
        return state.toJSONString();
    }

    private synchronized Object get(ApiParams p) {
        return areaDps(num(p, "projectId"), num(p, "areaId"));
    }

    private static long num(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
