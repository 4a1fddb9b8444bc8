// Stand-in for the cloud's group and group pack APIs (not rebuilt): it keeps the groups and packs the app created, with
// their area and members, answers which of a set of devices are mesh devices and which groups they are in, the devices
// that can join a group or pack, and sends a pack's dps to its devices.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.GroupStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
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
    private static final Map<String, JSONObject> PACKS = new LinkedHashMap<>();
    private static final Map<String, List<String>> PACK_DEVICES = new LinkedHashMap<>();
    private static final Map<String, Map<String, Long>> PACK_MESH_GROUPS = new LinkedHashMap<>();
    private static long nextId = 1000;

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.cl.group.add", GroupCloud::add);
        cloud.register("tuya.m.cl.group.device.edit", GroupCloud::edit);
        cloud.register("tuya.m.cl.group.device.filter", GroupCloud::filter);
        cloud.register("tuya.m.cl.group.device.list", GroupCloud::groupDevices);
        cloud.register("tuya.m.cl.group.package.add", GroupCloud::addPack);
        cloud.register("tuya.m.cl.group.package.update", GroupCloud::renamePack);
        cloud.register("tuya.m.cl.group.package.delete", GroupCloud::deletePack);
        cloud.register("tuya.m.cl.group.package.get", p -> packInfo(pack(p)));
        cloud.register("tuya.m.cl.device.group.package.save", GroupCloud::savePackDevices);
        cloud.register("tuya.m.cl.device.group.package.join.or.no.list", GroupCloud::packDevices);
        cloud.register("tuya.m.cl.device.group.package.mesh.filter.list", GroupCloud::filterPackMesh);
        cloud.register("tuya.m.cl.group.package.dp.publish", GroupCloud::publishPack);
    }

    /** Forgets every group (tests reset the cloud with it). */
    public static void clear() {
        synchronized (GROUPS) {
            GROUPS.clear();
            GROUP_AREA.clear();
            GROUP_PROJECT.clear();
            PACKS.clear();
            PACK_DEVICES.clear();
            PACK_MESH_GROUPS.clear();
        }
    }

    /** The packs the app created, each with its members (devIds): what tests read back. */
    public static List<JSONObject> packs() {
        synchronized (GROUPS) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pack : PACKS.values()) {
                JSONObject one = packInfo(pack);
                one.put("devIds", packMembers(pack.getString("groupPackageId")));
                list.add(one);
            }
            return list;
        }
    }

    /** The groups made in an area of a project. */
    public static List<GroupBean> inArea(long projectId, long areaId) {
        synchronized (GROUPS) {
            List<GroupBean> list = new ArrayList<>();
            for (GroupBean group : GROUPS.values()) {
                if (GROUP_AREA.get(group.getId()) == areaId && TextUtils.equals(GROUP_PROJECT.get(group.getId()), String.valueOf(projectId))) {
                    list.add(group);
                }
            }
            return list;
        }
    }

    /** The groups the app created, with their members. */
    public static List<GroupBean> groups() {
        synchronized (GROUPS) {
            return new ArrayList<>(GROUPS.values());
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
            group.setType(typeOf(devIds));
            if (group.getType() == 2) {
                // a Zigbee group is one of its gateway's groups, under the lowest number free there
                group.setMeshId(TuyaHomeSdk.getDataInstance().getDeviceBean(devIds.get(0)).getMeshId());
                group.setLocalId(freeLocalId(group.getMeshId()));
            }
            group.setDevIds(new ArrayList<>(devIds));
            group.setDeviceNum(devIds.size());
            // a group is of its devices' product, whose panel it opens
            DeviceBean first = TuyaHomeSdk.getDataInstance().getDeviceBean(devIds.get(0));
            group.setProductId(first == null ? null : first.getProductId());
            GROUPS.put(group.getId(), group);
            GROUP_AREA.put(group.getId(), num(p, "areaId"));
            GROUP_PROJECT.put(group.getId(), p.getGid());
            TuyaHomeSdk.getDataInstance().addGroup(group);
            GroupStandIn.infoUpdated(group.getId());
            return JSON.parseObject(JSON.toJSONString(group));
        }
    }

    /** A group's type as its devices make it: 2 Zigbee sub-devices, 1 SIG mesh devices, else 0 (Wi-Fi). */
    private static int typeOf(List<String> devIds) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devIds.get(0));
        return device == null ? 0 : device.isZigBeeSubDev() ? 2 : device.isSigMesh() ? 1 : 0;
    }

    /** The lowest group number (4 hex digits, from 0001) that no group of the gateway holds. */
    private static String freeLocalId(String gatewayId) {
        List<String> used = new ArrayList<>();
        for (GroupBean group : GROUPS.values()) {
            if (TextUtils.equals(gatewayId, group.getMeshId())) {
                used.add(group.getLocalId());
            }
        }
        int localId = 1;
        while (used.contains(String.format("%04x", localId))) {
            localId++;
        }
        return String.format("%04x", localId);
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
            GroupStandIn.infoUpdated(groupId);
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

    /**
     * The project's devices of one product, a page of limit from the one-based page offsetKey: the product of the
     * group's first member (groupId) or of the device a new group is made from (devId); members (or that device) checked.
     */
    private static Object groupDevices(ApiParams p) {
        GroupBean group = GROUPS.get(num(p, "groupId"));
        String devId = str(p, "devId");
        List<String> members = new ArrayList<>();
        if (group != null && group.getDevIds() != null) {
            members.addAll(group.getDevIds());
        } else if (devId != null) {
            members.add(devId);
        }
        DeviceBean source = members.isEmpty() ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(members.get(0));
        JSONArray all = new JSONArray();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(project(p))) {
            if (source != null && TextUtils.equals(device.getProductId(), source.getProductId())) {
                all.add(row(device, members.contains(device.getDevId())));
            }
        }
        return page(all, p);
    }

    private static Object addPack(ApiParams p) throws CloudStandIn.CloudException {
        String name = str(p, "name");
        if (TextUtils.isEmpty(name)) {
            throw new CloudStandIn.CloudException("PARAM_ERROR", "group pack name is empty");
        }
        synchronized (GROUPS) {
            JSONObject pack = new JSONObject();
            pack.put("groupPackageId", String.valueOf(nextId++));
            pack.put("name", name);
            pack.put("areaId", num(p, "areaId"));
            pack.put("topCategory", str(p, "topCategory"));
            PACKS.put(pack.getString("groupPackageId"), pack);
            PACK_DEVICES.put(pack.getString("groupPackageId"), new ArrayList<String>());
            return packInfo(pack);
        }
    }

    private static Object renamePack(ApiParams p) throws CloudStandIn.CloudException {
        String name = str(p, "name");
        if (TextUtils.isEmpty(name)) {
            throw new CloudStandIn.CloudException("PARAM_ERROR", "group pack name is empty");
        }
        synchronized (GROUPS) {
            pack(p).put("name", name);
            return true;
        }
    }

    /** The pack goes, and with it the mesh groups made for it. */
    private static Object deletePack(ApiParams p) throws CloudStandIn.CloudException {
        synchronized (GROUPS) {
            String packId = pack(p).getString("groupPackageId");
            PACKS.remove(packId);
            PACK_DEVICES.remove(packId);
            Map<String, Long> meshGroups = PACK_MESH_GROUPS.remove(packId);
            if (meshGroups != null) {
                for (Long groupId : meshGroups.values()) {
                    GROUPS.remove(groupId);
                    TuyaHomeSdk.getDataInstance().removeGroup(groupId);
                }
            }
            return true;
        }
    }

    /** The pack with its device count: the devices saved in it and those in its mesh groups. */
    private static JSONObject packInfo(JSONObject pack) {
        synchronized (GROUPS) {
            JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(pack));
            info.put("deviceNum", packMembers(pack.getString("groupPackageId")).size());
            return info;
        }
    }

    private static List<String> packMembers(String packId) {
        List<String> members = new ArrayList<>();
        List<String> saved = PACK_DEVICES.get(packId);
        if (saved != null) {
            members.addAll(saved);
        }
        Map<String, Long> meshGroups = PACK_MESH_GROUPS.get(packId);
        if (meshGroups != null) {
            for (Long groupId : meshGroups.values()) {
                GroupBean group = GROUPS.get(groupId);
                if (group != null && group.getDevIds() != null) {
                    for (String devId : group.getDevIds()) {
                        if (!members.contains(devId)) {
                            members.add(devId);
                        }
                    }
                }
            }
        }
        return members;
    }

    /** Saves devices the app holds in the pack and takes devices out; unknown ids are refused. */
    private static Object savePackDevices(ApiParams p) throws CloudStandIn.CloudException {
        synchronized (GROUPS) {
            String packId = pack(p).getString("groupPackageId");
            List<String> saved = PACK_DEVICES.get(packId);
            JSONArray success = new JSONArray();
            JSONArray failed = new JSONArray();
            for (String devId : ids(p, "addDevIds")) {
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                    failed.add(devId);
                    continue;
                }
                if (!saved.contains(devId)) {
                    saved.add(devId);
                }
                success.add(devId);
            }
            for (String devId : ids(p, "deleteDevIds")) {
                if (saved.remove(devId)) {
                    success.add(devId);
                } else {
                    failed.add(devId);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("success", success);
            answer.put("failed", failed);
            return answer;
        }
    }

    /** The project's devices in the area, a page of limit from the one-based page offsetKey, the pack's members checked. */
    private static Object packDevices(ApiParams p) {
        long projectId = project(p);
        long areaId = num(p, "areaId");
        synchronized (GROUPS) {
            String packId = str(p, "groupPackageId");
            List<String> members = packId == null ? new ArrayList<String>() : packMembers(packId);
            JSONArray all = new JSONArray();
            for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(projectId)) {
                if (LightingCloud.getInstance().deviceArea(projectId, device.getDevId()) == areaId) {
                    all.add(row(device, members.contains(device.getDevId())));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("devices", page(all, p));
            return answer;
        }
    }

    /**
     * The sig-mesh devices among devIds, one filter group per mesh whose target is the pack's group of that mesh.
     * Joining (action 1) makes that group when the pack has none yet; leaving takes the devices in it, each with the
     * group as joined.
     */
    private static Object filterPackMesh(ApiParams p) throws CloudStandIn.CloudException {
        boolean join = num(p, "action") == 1;
        synchronized (GROUPS) {
            JSONObject pack = pack(p);
            String packId = pack.getString("groupPackageId");
            Map<String, Long> meshGroups = PACK_MESH_GROUPS.computeIfAbsent(packId, k -> new LinkedHashMap<>());
            Map<String, JSONObject> byMesh = new LinkedHashMap<>();
            for (String devId : ids(p)) {
                DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (device == null || !device.isSigMesh() || TextUtils.isEmpty(device.getMeshId())) {
                    continue;
                }
                GroupBean target = meshGroups.containsKey(device.getMeshId()) ? GROUPS.get(meshGroups.get(device.getMeshId())) : null;
                if (target == null && join) {
                    target = new GroupBean();
                    target.setId(nextId++);
                    target.setName(pack.getString("name"));
                    target.setType(1);
                    target.setMeshId(device.getMeshId());
                    target.setDevIds(new ArrayList<String>());
                    GROUPS.put(target.getId(), target);
                    GROUP_AREA.put(target.getId(), pack.getLongValue("areaId"));
                    GROUP_PROJECT.put(target.getId(), p.getGid());
                    meshGroups.put(device.getMeshId(), target.getId());
                    TuyaHomeSdk.getDataInstance().addGroup(target);
                }
                if (target == null || (!join && (target.getDevIds() == null || !target.getDevIds().contains(devId)))) {
                    continue;
                }
                JSONObject filterGroup = byMesh.get(device.getMeshId());
                if (filterGroup == null) {
                    filterGroup = new JSONObject();
                    filterGroup.put("devices", new JSONArray());
                    filterGroup.put("canBeAddedGroup", JSON.parseObject(JSON.toJSONString(target)));
                    byMesh.put(device.getMeshId(), filterGroup);
                }
                JSONObject complex = new JSONObject();
                complex.put("devId", devId);
                complex.put("name", device.getName());
                JSONArray joined = new JSONArray();
                if (!join) {
                    joined.add(JSON.parseObject(JSON.toJSONString(target)));
                }
                complex.put("joinedGroups", joined);
                filterGroup.getJSONArray("devices").add(complex);
            }
            return new JSONArray(new ArrayList<Object>(byMesh.values()));
        }
    }

    /** Sends the dps to every device of the pack; the pack keeps them. */
    private static Object publishPack(ApiParams p) throws CloudStandIn.CloudException {
        String dps = str(p, "dps");
        List<String> members;
        synchronized (GROUPS) {
            JSONObject pack = pack(p);
            JSONObject now = pack.getString("dps") == null ? new JSONObject() : JSON.parseObject(pack.getString("dps"));
            now.putAll(JSON.parseObject(dps));
            pack.put("dps", now.toJSONString());
            members = packMembers(pack.getString("groupPackageId"));
        }
        for (String devId : members) {
            TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        return true;
    }

    private static JSONObject pack(ApiParams p) throws CloudStandIn.CloudException {
        JSONObject pack = PACKS.get(str(p, "groupPackageId"));
        if (pack == null) {
            throw new CloudStandIn.CloudException("GROUP_PACKAGE_NOT_EXIST", "group pack " + str(p, "groupPackageId") + " does not exist");
        }
        return pack;
    }

    private static JSONObject row(DeviceBean device, boolean checked) {
        JSONObject row = new JSONObject();
        row.put("devId", device.getDevId());
        row.put("name", device.getName());
        row.put("iconUrl", device.getIconUrl());
        row.put("online", device.getIsOnline());
        row.put("checked", checked);
        return row;
    }

    private static JSONArray page(JSONArray all, ApiParams p) {
        int limit = (int) num(p, "limit");
        long pageNo = Math.max(1, num(p, "offsetKey"));
        JSONArray page = new JSONArray();
        for (int i = (int) ((pageNo - 1) * limit); i < all.size() && page.size() < limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The project a request is about (its gid). */
    private static long project(ApiParams p) {
        try {
            return p.getGid() == null ? 0 : Long.parseLong(p.getGid());
        } catch (NumberFormatException e) {
            return 0;
        }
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
        return ids(p, "devIds");
    }

    private static List<String> ids(ApiParams p, String key) {
        Object v = p.getPostData().get(key);
        List<String> list = new ArrayList<>();
        if (v instanceof Object[]) {
            for (Object o : (Object[]) v) {
                list.add(String.valueOf(o));
            }
        } else if (v instanceof List) {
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
