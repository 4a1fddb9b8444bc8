// Stand-in for the device SDK's device list manager (the gateways and devices of the home).
package com.tuya.smart.sdk.api;

import com.tuya.smart.interior.device.bean.DeviceGwBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public interface ITuyaDeviceListManager {
    void addGwList(List<DeviceGwBean> list);

    List<DeviceGwBean> getGwList();

    /** The device the SDK holds, or null. */
    DeviceBean getDev(String devId);

    /** The cloud record of a device the SDK was given, or null. */
    DeviceRespBean getDevRespBean(String devId);

    /** Reads one device again; an unknown one answers with an error. */
    void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback);

    void addDevList(List<DeviceRespBean> list);

    void addProductList(List<ProductBean> list);
}
