package com.tuya.sdk.device.presenter;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Read side of the home data the SDK keeps: the homes (projects) loaded so far.
 */
public class TuyaHomeDataManager {
    private static final TuyaHomeDataManager INSTANCE = new TuyaHomeDataManager();

    public static TuyaHomeDataManager getInstance() {
        return INSTANCE;
    }

    /** The cached home, or null when it was never loaded. */
    public HomeBean getHomeBean(long homeId) {
        return TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
    }

    /** The device the SDK holds under devId, or null. */
    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(String devId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /** The product the SDK holds under productId, or null. */
    public com.tuya.smart.sdk.bean.ProductBean getProductBean(String productId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getProductBean(productId);
    }

    /** The device's dps, or null for an unknown device. */
    public java.util.Map<String, Object> getDps(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getDps();
    }

    /** One dp value of the device, or null. */
    public Object getDp(String devId, String dpId) {
        java.util.Map<String, Object> dps = getDps(devId);
        return dps == null ? null : dps.get(dpId);
    }

    /** The device's dp schema by dp id, or null for an unknown device. */
    public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getSchemaMap();
    }

    /** The cloud record of the device the SDK was given, or null. */
    public com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        com.tuya.smart.interior.api.ITuyaDevicePlugin plugin = com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class);
        return plugin == null ? null : plugin.getDevListCacheManager().getDevRespBean(devId);
    }
}
