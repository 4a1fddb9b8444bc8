package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

/**
 * Lookups of the devices and products the SDK holds, and the device counts of an area.
 */
public interface ILightingDeviceManager {
    DeviceBean getDeviceBean(String devId);

    ProductBean getProductBean(String productId);

    Object getDp(String devId, String dpId);

    Map<String, Object> getDps(String devId);

    Map<String, SchemaBean> getSchema(String devId);

    DeviceRespBean getDevRespBean(String devId);

    /** Total, online, offline and abnormal device counts of an area, and its devices by category. */
    void getDeviceCategoryInfo(long areaId, ITuyaResultCallback<DeviceCountMonitor> callback);
}
