package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.List;

/**
 * One page of an area's device list: the device records, whether it is the last page, the key of
 * the next page and the total; with the base and extension info of their products by product id.
 */
public class LightingDeviceListBean {
    public List<DeviceRespBean> devices;
    public boolean isEnd;
    public String offsetKey;
    public int total;
    public HashMap<String, ProductBean> productBaseInfo;
    public HashMap<String, ProductExtBean> productExtInfo;

    public List<DeviceRespBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceRespBean> devices) {
        this.devices = devices;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getOffsetKey() {
        return offsetKey;
    }

    public void setOffsetKey(String offsetKey) {
        this.offsetKey = offsetKey;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
