// Stand-in for the home SDK's data cache: the devices of each home (project) held in this process.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeDataStandIn {
    private final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    private final Map<String, Long> deviceHome = new LinkedHashMap<>();

    public synchronized void addDevice(long homeId, DeviceBean device) {
        devices.put(device.getDevId(), device);
        deviceHome.put(device.getDevId(), homeId);
        com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener.Registry.deviceAdded(homeId, device.getDevId());
    }

    /**
     * A device went online or offline: its bean takes the state, its listeners are told and the SDK
     * posts the device's update event.
     */
    public void setDeviceOnline(final String devId, final boolean online) {
        DeviceBean device = getDeviceBean(devId);
        if (device != null) {
            device.setIsOnline(online);
            device.setCloudOnline(online);
            DeviceStandIn.report(devId, listener -> listener.onStatusChanged(devId, online));
            com.tuya.smart.sdk.TuyaSdk.getEventBus().post(new com.tuya.smart.interior.event.DevUpdateEventModel(devId));
        }
    }

    public synchronized void removeDevice(String devId) {
        devices.remove(devId);
        deviceHome.remove(devId);
    }

    public synchronized List<DeviceBean> getHomeDeviceList(long homeId) {
        List<DeviceBean> list = new ArrayList<>();
        for (Map.Entry<String, Long> entry : deviceHome.entrySet()) {
            if (entry.getValue() == homeId) {
                list.add(devices.get(entry.getKey()));
            }
        }
        return list;
    }

    /** Every device of every home, in the order they were added. */
    public synchronized List<DeviceBean> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /** The home a device was added to; null for a device of no home. */
    public synchronized Long getDeviceHomeId(String devId) {
        return devId == null ? null : deviceHome.get(devId);
    }

    /** Looks a device up in the cache; answers on the main thread. */
    public void queryDev(final String devId, final com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback) {
        final DeviceBean device = getDeviceBean(devId);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    callback.onSuccess(device);
                } else {
                    callback.onError("DEVICE_NOT_FOUND", "no device " + devId);
                }
            }
        });
    }

    public synchronized DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    /** The cached sub-device of a gateway (its mesh/parent id) with that node id, or null. */
    public synchronized DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (DeviceBean device : devices.values()) {
            if (gwId != null && gwId.equals(device.getMeshId()) && nodeId != null && nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        return null;
    }

    /** The home (project) as the SDK holds it, or null. */
    public com.tuya.smart.home.sdk.bean.HomeBean getHomeBean(long homeId) {
        return com.tuya.sdk.device.presenter.TuyaHomeDataManager.getInstance().getHomeBean(homeId);
    }

    /** Rooms are not kept here; no device is in one. */
    public RoomBean getDeviceRoomBean(String devId) {
        return null;
    }

    private final Map<Long, GroupBean> groups = new LinkedHashMap<>();
    private final Map<String, ProductBean> products = new LinkedHashMap<>();
    private final Map<Long, List<BlueMeshBean>> meshes = new LinkedHashMap<>();

    public synchronized void addGroup(GroupBean group) {
        groups.put(group.getId(), group);
    }

    /** The mesh group with that local id, or null. */
    public synchronized GroupBean getGroupBeanByLocalId(String localId) {
        for (GroupBean group : groups.values()) {
            if (localId != null && localId.equals(group.getLocalId())) {
                return group;
            }
        }
        return null;
    }

    /** The groups of a mesh network (those whose mesh id is meshId). */
    public synchronized List<GroupBean> getMeshGroupList(String meshId) {
        List<GroupBean> list = new ArrayList<>();
        for (GroupBean group : groups.values()) {
            if (meshId != null && meshId.equals(group.getMeshId())) {
                list.add(group);
            }
        }
        return list;
    }

    /** The device's cloud record; its dps map is the device's own. */
    public synchronized com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        DeviceBean device = devices.get(devId);
        if (device == null) {
            return null;
        }
        com.tuya.smart.interior.device.bean.DeviceRespBean bean = new com.tuya.smart.interior.device.bean.DeviceRespBean();
        bean.setDevId(devId);
        bean.setProductId(device.getProductId());
        bean.setNodeId(device.getNodeId());
        bean.setMeshId(device.getMeshId());
        bean.setDps(device.getDps());
        return bean;
    }

    public synchronized boolean removeGroup(long groupId) {
        return groups.remove(groupId) != null;
    }

    /** The group with its devices resolved from this cache. */
    public synchronized GroupBean getGroupBean(long groupId) {
        GroupBean group = groups.get(groupId);
        if (group != null) {
            group.setDeviceBeans(getGroupDeviceList(groupId));
        }
        return group;
    }

    /** The cached devices of a group; null for an unknown group. */
    public synchronized List<DeviceBean> getGroupDeviceList(long groupId) {
        GroupBean group = groups.get(groupId);
        if (group == null) {
            return null;
        }
        List<DeviceBean> list = new ArrayList<>();
        if (group.getDevIds() != null) {
            for (String devId : group.getDevIds()) {
                DeviceBean device = devices.get(devId);
                if (device != null) {
                    list.add(device);
                }
            }
        }
        return list;
    }

    public synchronized void addProduct(ProductBean product) {
        products.put(product.getId(), product);
    }

    /** A product added here, else the product of a cached device with that id. */
    public synchronized ProductBean getProductBean(String productId) {
        ProductBean product = products.get(productId);
        if (product == null) {
            for (DeviceBean device : devices.values()) {
                if (device.getProductBean() != null && productId != null && productId.equals(device.getProductBean().getId())) {
                    return device.getProductBean();
                }
            }
        }
        return product;
    }

    public synchronized void addMesh(long homeId, BlueMeshBean mesh) {
        List<BlueMeshBean> list = meshes.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            meshes.put(homeId, list);
        }
        list.add(mesh);
    }

    private final Map<Long, List<com.tuya.smart.sdk.bean.SigMeshBean>> sigMeshes = new LinkedHashMap<>();

    public synchronized void addSigMesh(long homeId, com.tuya.smart.sdk.bean.SigMeshBean mesh) {
        List<com.tuya.smart.sdk.bean.SigMeshBean> list = sigMeshes.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            sigMeshes.put(homeId, list);
        }
        list.add(mesh);
    }

    public synchronized List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList(long homeId) {
        List<com.tuya.smart.sdk.bean.SigMeshBean> list = sigMeshes.get(homeId);
        return list == null ? new ArrayList<com.tuya.smart.sdk.bean.SigMeshBean>() : new ArrayList<>(list);
    }

    public synchronized com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId) {
        for (List<com.tuya.smart.sdk.bean.SigMeshBean> list : sigMeshes.values()) {
            for (com.tuya.smart.sdk.bean.SigMeshBean mesh : list) {
                if (mesh.getMeshId().equals(meshId)) {
                    return mesh;
                }
            }
        }
        return null;
    }

    public synchronized List<BlueMeshBean> getMeshList(long homeId) {
        List<BlueMeshBean> list = meshes.get(homeId);
        return list == null ? new ArrayList<BlueMeshBean>() : new ArrayList<>(list);
    }

    private final Map<String, Long> deviceRoom = new java.util.HashMap<>();

    /** Puts a device in a room (a device is in at most one). */
    public synchronized void setDeviceRoom(String devId, long roomId) {
        deviceRoom.put(devId, roomId);
    }

    public synchronized Long getDeviceRoomId(String devId) {
        return deviceRoom.get(devId);
    }

    /** The devices of a mesh network (those whose mesh id is meshId). */
    public synchronized List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : devices.values()) {
            if (meshId != null && meshId.equals(device.getMeshId())) {
                list.add(device);
            }
        }
        return list;
    }

    /** The sub-devices reached through a mesh network: the devices of that mesh. */
    public List<DeviceBean> getSubDeviceBean(String meshId) {
        return getMeshDeviceList(meshId);
    }
}
