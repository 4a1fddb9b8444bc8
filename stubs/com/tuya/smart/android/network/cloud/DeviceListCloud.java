// Stand-in for the lighting cloud's device summaries (tuya.m.cl.area.device.summary, tuya.m.cl.device.monitor.count):
// counts, from what the app put in the cloud, the devices of an area tree (or a whole project) by category and state.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DeviceListCloud {
    public static final String PARAM_ERROR = "PARAM_ERROR";

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.area.device.summary", DeviceListCloud::summary);
        cloud.register("tuya.m.cl.device.monitor.count", DeviceListCloud::monitorCount);
    }

    /** The area's devices by category: [{name: the category's name, deviceCount}], in the order first met. */
    private static Object summary(ApiParams p) throws CloudStandIn.CloudException {
        long projectId = num(p.getGid());
        if (LightingCloud.getInstance().project(projectId) == null) {
            throw new CloudStandIn.CloudException(LightingCloud.PERMISSION_DENIED, "no such project: " + projectId);
        }
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, List<DeviceBean>> e : byCategory(devices(projectId, num(p.getPostData().get("areaId")))).entrySet()) {
            JSONObject one = new JSONObject();
            one.put("name", categoryName(e.getValue().get(0)));
            one.put("deviceCount", e.getValue().size());
            list.add(one);
        }
        return list;
    }

    /**
     * Total, online, offline and abnormal (an unhandled alarm) counts of an area tree, and its
     * categories largest first. An areaId that is a project's id counts the whole project.
     */
    private static Object monitorCount(ApiParams p) throws CloudStandIn.CloudException {
        long areaId = num(p.getPostData().get("areaId"));
        long projectId = 0;
        for (JSONObject project : LightingCloud.getInstance().projects()) {
            long id = project.getLongValue("homeId");
            for (JSONObject area : LightingCloud.getInstance().areas(id)) {
                if (area.getLongValue("areaId") == areaId) {
                    projectId = id;
                }
            }
        }
        if (projectId == 0 && LightingCloud.getInstance().project(areaId) != null) {
            projectId = areaId;
            areaId = 0;
        }
        if (projectId == 0) {
            throw new CloudStandIn.CloudException(PARAM_ERROR, "no such area: " + areaId);
        }
        List<DeviceBean> devices = devices(projectId, areaId);
        Set<String> alarmed = AlarmCloud.unhandledDeviceNames(projectId);
        int online = 0;
        int abnormal = 0;
        for (DeviceBean d : devices) {
            online += d.getIsOnline() ? 1 : 0;
            abnormal += alarmed.contains(d.getName()) ? 1 : 0;
        }
        List<JSONObject> categories = new ArrayList<>();
        for (Map.Entry<String, List<DeviceBean>> e : byCategory(devices).entrySet()) {
            JSONObject one = new JSONObject();
            one.put("category", e.getKey());
            one.put("name", categoryName(e.getValue().get(0)));
            one.put("iconUrl", e.getValue().get(0).getIconUrl());
            one.put("amount", e.getValue().size());
            categories.add(one);
        }
        categories.sort((a, b) -> b.getIntValue("amount") - a.getIntValue("amount"));
        JSONObject result = new JSONObject();
        result.put("totalCount", devices.size());
        result.put("onlineCount", online);
        result.put("offlineCount", devices.size() - online);
        result.put("abnormalCount", abnormal);
        result.put("categoryList", categories);
        return result;
    }

    /** The project's devices in the area or the areas under it; area 0: every device of the project. */
    private static List<DeviceBean> devices(long projectId, long areaId) {
        Map<Long, Long> parents = new LinkedHashMap<>();
        for (JSONObject area : LightingCloud.getInstance().areas(projectId)) {
            parents.put(area.getLong("areaId"), area.getLong("parentAreaId"));
        }
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean d : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
            Long id = LightingCloud.getInstance().deviceArea(projectId, d.getDevId());
            while (areaId != 0 && id != null && id != 0 && id != areaId) {
                id = parents.get(id);
            }
            if (areaId == 0 || (id != null && id == areaId)) {
                list.add(d);
            }
        }
        return list;
    }

    /** The name the catalogue gives the device's category; its code for a product it does not hold. */
    static String categoryName(DeviceBean device) {
        JSONObject product = DeviceConfigCloud.getInstance().productOf(device.getProductId());
        return product == null || product.getString("categoryName") == null ? String.valueOf(device.getCategory()) : product.getString("categoryName");
    }

    private static Map<String, List<DeviceBean>> byCategory(List<DeviceBean> devices) {
        Map<String, List<DeviceBean>> map = new LinkedHashMap<>();
        for (DeviceBean d : devices) {
            map.computeIfAbsent(String.valueOf(d.getCategory()), k -> new ArrayList<>()).add(d);
        }
        return map;
    }

    private static long num(Object v) {
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
