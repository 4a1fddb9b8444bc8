package com.tuya.smart.lighting.sdk.bean;

import java.util.List;

/**
 * One page of an area's device list: the device ids, whether it is the last page, the key of the
 * next page and the total.
 */
public class LightingDeviceListBean {
    public List<String> devices;
    public boolean isEnd;
    public String offsetKey;
    public int total;

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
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
