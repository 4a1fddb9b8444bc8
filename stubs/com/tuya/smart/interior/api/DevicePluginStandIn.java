// Stand-in for the device SDK's plugin: the homes the SDK holds and its sig-mesh device cache (the tree's TuyaSigMeshDevListCacheManager).
package com.tuya.smart.interior.api;

import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;

import java.util.ArrayList;
import java.util.List;

public class DevicePluginStandIn extends MicroService implements ITuyaDevicePlugin {

    @Override
    public TuyaHomeDataManager getDataInstance() {
        return TuyaHomeDataManager.getInstance();
    }

    @Override
    public ITuyaSigMeshDevListCacheManager getTuyaSigMeshDevListCacheManager() {
        return com.tuya.sdk.device.presenter.TuyaSigMeshDevListCacheManager.getInstance();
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

        private final java.util.Map<String, com.tuya.smart.interior.device.bean.DeviceRespBean> records = new java.util.LinkedHashMap<>();

        @Override
        public com.tuya.smart.sdk.bean.DeviceBean getDev(String devId) {
            return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        @Override
        public synchronized com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
            return records.get(devId);
        }

        @Override
        public void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<com.tuya.smart.sdk.bean.DeviceBean> callback) {
            com.tuya.smart.sdk.bean.DeviceBean device = getDev(devId);
            if (device != null) {
                callback.onSuccess(device);
            } else {
                callback.onError("DEVICE_NOT_EXIST", "no device " + devId);
            }
        }

        @Override
        public synchronized void addDevList(List<com.tuya.smart.interior.device.bean.DeviceRespBean> list) {
            for (com.tuya.smart.interior.device.bean.DeviceRespBean record : list) {
                records.put(record.getDevId(), record);
                // The device the SDK holds takes the record's area.
                com.tuya.smart.sdk.bean.DeviceBean device = getDev(record.getDevId());
                if (device != null && record.getAreaId() != 0) {
                    device.setAreaId(record.getAreaId());
                }
            }
        }

        @Override
        public void addProductList(List<com.tuya.smart.sdk.bean.ProductBean> list) {
            for (com.tuya.smart.sdk.bean.ProductBean product : list) {
                com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().addProduct(product);
            }
        }
    }

    private static final DeviceList DEVICE_LIST = new DeviceList();

    @Override
    public DeviceList getTuyaSmartDeviceInstance() {
        return DEVICE_LIST;
    }

    @Override
    public DeviceList getDevListCacheManager() {
        return DEVICE_LIST;
    }
}
