// Stand-in for the device SDK's plugin: the homes the SDK holds and its sig-mesh device cache.
package com.tuya.smart.interior.api;

import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.ProjectSigMeshDeviceInfo;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevicePluginStandIn extends MicroService implements ITuyaDevicePlugin {

    /** The sig-mesh devices the app added (mesh pairing puts them here). */
    public static class SigMeshCache implements ITuyaSigMeshDevListCacheManager {
        private final List<ProjectSigMeshDeviceInfo> infos = new CopyOnWriteArrayList<>();
        private final List<DeviceBean> devices = new CopyOnWriteArrayList<>();

        public void put(ProjectSigMeshDeviceInfo info, DeviceBean device) {
            infos.add(info);
            devices.add(device);
        }

        public void clear() {
            infos.clear();
            devices.clear();
        }

        @Override
        public List<ProjectSigMeshDeviceInfo> getSigMeshDeviceBeanByAreaId(long areaId) {
            List<ProjectSigMeshDeviceInfo> list = new ArrayList<>();
            for (ProjectSigMeshDeviceInfo info : infos) {
                if (info.getAreaId() == areaId) {
                    list.add(info);
                }
            }
            return list;
        }

        @Override
        public DeviceBean getDevByMac(String meshId, String mac) {
            for (int i = 0; i < infos.size(); i++) {
                ProjectSigMeshDeviceInfo info = infos.get(i);
                if (info.getMac() != null && info.getMac().equals(mac)
                        && (meshId == null || meshId.equals(info.getMeshId()))) {
                    return devices.get(i);
                }
            }
            return null;
        }
    }

    private static final SigMeshCache SIG_MESH_CACHE = new SigMeshCache();

    @Override
    public TuyaHomeDataManager getDataInstance() {
        return TuyaHomeDataManager.getInstance();
    }

    @Override
    public SigMeshCache getTuyaSigMeshDevListCacheManager() {
        return SIG_MESH_CACHE;
    }

    /** The gateways the SDK was given, by device id. */
    public static class DeviceList implements com.tuya.smart.sdk.api.ITuyaDeviceListManager {
        private final java.util.Map<String, com.tuya.smart.interior.device.bean.DeviceGwBean> gateways = new java.util.LinkedHashMap<>();

        @Override
        public synchronized void addGwList(List<com.tuya.smart.interior.device.bean.DeviceGwBean> list) {
            for (com.tuya.smart.interior.device.bean.DeviceGwBean gw : list) {
                gateways.put(gw.getDevId(), gw);
            }
        }

        @Override
        public synchronized List<com.tuya.smart.interior.device.bean.DeviceGwBean> getGwList() {
            return new ArrayList<>(gateways.values());
        }
    }

    private static final DeviceList DEVICE_LIST = new DeviceList();

    @Override
    public DeviceList getTuyaSmartDeviceInstance() {
        return DEVICE_LIST;
    }
}
