/*
 * Serves lighting code as a process-wide entry point for device data: the single instance looks up
 * the device plugin once when the class is loaded, and each data getter forwards a device or
 * product id to that plugin's data instance, returning null whenever the plugin was not available.
 * The area category query works differently: it goes to the network through a new MonitorBusiness
 * request and passes either the parsed DeviceCountMonitor or the response's error code and message
 * to the caller's callback.
 */
package com.tuya.smart.lighting.sdk.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.lighting.sdk.api.ILightingDeviceManager;
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;
import com.tuya.smart.lighting.sdk.business.MonitorBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.Map;

public final class LightingDeviceManager implements ILightingDeviceManager {
    /**
     * Created eagerly during class initialization, so the plugin lookup in the constructor happens
     * then, before any getInstance call returns.
     */
    private static LightingDeviceManager mInstance = new LightingDeviceManager();

    private final ITuyaDevicePlugin mTuyaDevicePlugin;

    private LightingDeviceManager() {
        // Resolved only once; if the service is not registered at that moment, the field stays
        // null and every getter below returns null for the life of the process.
        mTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    }

    public static LightingDeviceManager getInstance() {
        return mInstance;
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getDeviceBean(devId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getProductBean(productId);
    }

    @Override
    public Object getDp(String devId, String dpId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getDp(devId, dpId);
    }

    @Override
    public Map<String, Object> getDps(String devId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getDps(devId);
    }

    @Override
    public Map<String, SchemaBean> getSchema(String devId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getSchema(devId);
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        return mTuyaDevicePlugin == null ? null : mTuyaDevicePlugin.getDataInstance().getDevRespBean(devId);
    }

    @Override
    public void getDeviceCategoryInfo(long areaId, final ITuyaResultCallback<DeviceCountMonitor> callback) {
        // A new MonitorBusiness is built for each query. The callback is used without a null
        // check, so a null callback fails when the response arrives.
        MonitorBusiness monitorBusiness = new MonitorBusiness();
        monitorBusiness.getDeviceCategoryInfo(areaId, new Business.ResultListener<DeviceCountMonitor>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceCountMonitor deviceCountMonitor, String errorMessage) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceCountMonitor deviceCountMonitor, String errorMessage) {
                callback.onSuccess(deviceCountMonitor);
            }
        });
    }
}
