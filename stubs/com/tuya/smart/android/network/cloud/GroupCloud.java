// Stand-in for the cloud's group APIs (not rebuilt): it keeps the groups the app created, with their area and
// members, and answers which of a set of devices are mesh devices and which groups they are in.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupCloud {
    private static final Map<Long, GroupBean> GROUPS = new LinkedHashMap<>();
    private static final Map<Long, Long> GROUP_AREA = new LinkedHashMap<>();
    private static final Map<Long, String> GROUP_PROJECT = new LinkedHashMap<>();
    private static long nextId = 1000;

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.group.add", GroupCloud::add);
        cloud.register("tuya.m.cl.group.device.edit", GroupCloud::edit);
        cloud.register("tuya.m.cl.group.device.filter", GroupCloud::filter);
    }

    /** Forgets every group (tests reset the cloud with it). */
    public static void clear() {
        synchronized (GROUPS) {
            GROUPS.clear();
            GROUP_AREA.clear();
            GROUP_PROJECT.clear();
        }
    }

    private static Object add(ApiParams p) throws CloudStandIn.CloudException {
        String name = str(p, "name");
        List<String> devIds = ids(p);
        if (devIds.isEmpty()) {
            throw new CloudStandIn.CloudException("PARAM_ILLEGAL", "no device for the group");
        }
        synchronized (GROUPS) {
            GroupBean group = new GroupBean();
            group.setId(nextId++);
            group.setName(TextUtils.isEmpty(name) ? "" : name);
            group.setType(num(p, "type") == 1 ? 1 : 0);
            group.setDevIds(new ArrayList<>(devIds));
            group.setDeviceNum(devIds.size());
            GROUPS.put(group.getId(), group);
            GROUP_AREA.put(group.getId(), num(p, "areaId"));
            GROUP_PROJECT.put(group.getId(), p.getGid());
            TuyaHomeSdk.getDataInstance().addGroup(group);
            return JSON.parseObject(JSON.toJSONString(group));
        }
    }

    private static Object edit(ApiParams p) throws CloudStandIn.CloudException {
        long groupId = num(p, "groupId");
        boolean add = Boolean.parseBoolean(String.valueOf(p.getPostData().get("add")));
        synchronized (GROUPS) {
            GroupBean group = GROUPS.get(groupId);
            if (group == null) {
                throw new CloudStandIn.CloudException("GROUP_NOT_EXIST", "group " + groupId + " does not exist");
            }
            List<String> members = group.getDevIds() == null ? new ArrayList<>() : new ArrayList<>(group.getDevIds());
            for (String devId : ids(p)) {
                members.remove(devId);
                if (add) {
                    members.add(devId);
                }
            }
            group.setDevIds(members);
            group.setDeviceNum(members.size());
            return true;
        }
    }

    /**
     * The mesh devices among devIds, each with the groups it is in (other than the area's group), in one filter
     * group whose target is the area's group of that mesh (absent until created). Other devices are left out.
     */
    private static Object filter(ApiParams p) {
        long areaId = num(p, "areaId");
        Map<String, JSONObject> byMesh = new LinkedHashMap<>();
        synchronized (GROUPS) {
            for (String devId : ids(p)) {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (device == null || TextUtils.isEmpty(device.getMeshId())) {
                    continue;
                }
                JSONObject filterGroup = byMesh.get(device.getMeshId());
                if (filterGroup == null) {
                    filterGroup = new JSONObject();
                    filterGroup.put("devices", new JSONArray());
                    GroupBean target = areaGroup(p.getGid(), areaId, device.getMeshId());
                    if (target != null) {
                        filterGroup.put("canBeAddedGroup", JSON.parseObject(JSON.toJSONString(target)));
                    }
                    byMesh.put(device.getMeshId(), filterGroup);
                }
                JSONObject complex = new JSONObject();
                complex.put("devId", devId);
                complex.put("name", device.getName());
                JSONArray joined = new JSONArray();
                for (GroupBean group : GROUPS.values()) {
                    if (group.getDevIds() != null && group.getDevIds().contains(devId)
                            && GROUP_AREA.get(group.getId()) != areaId) {
                        joined.add(JSON.parseObject(JSON.toJSONString(group)));
                    }
                }
                complex.put("joinedGroups", joined);
                filterGroup.getJSONArray("devices").add(complex);
            }
        }
        return new JSONArray(new ArrayList<Object>(byMesh.values()));
    }

    private static GroupBean areaGroup(String projectId, long areaId, String meshId) {
        for (GroupBean group : GROUPS.values()) {
            if (GROUP_AREA.get(group.getId()) == areaId && TextUtils.equals(GROUP_PROJECT.get(group.getId()), projectId)
                    && (group.getMeshId() == null || TextUtils.equals(group.getMeshId(), meshId))) {
                return group;
            }
        }
        return null;
    }

    private static String str(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static long num(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> ids(ApiParams p) {
        Object v = p.getPostData().get("devIds");
        List<String> list = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                list.add(String.valueOf(o));
            }
        } else if (v != null) {
            for (Object o : JSON.parseArray(String.valueOf(v))) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }
}
