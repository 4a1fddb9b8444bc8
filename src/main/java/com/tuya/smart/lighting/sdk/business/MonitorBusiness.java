package com.tuya.smart.lighting.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor;

/**
 * Device monitor requests: the device counts of an area. The area id may be a project's id, which
 * stands for the whole project (the monitor tab).
 */
public class MonitorBusiness extends Business {

    public void getDeviceCategoryInfo(long areaId, ResultListener<DeviceCountMonitor> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.monitor.count", "1.0");
        apiParams.putPostData("areaId", areaId);
        asyncRequest(apiParams, DeviceCountMonitor.class, listener);
    }
}
