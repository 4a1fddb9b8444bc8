package com.tuya.smart.lighting.sdk.bean;

/**
 * One device type of an area with the number of devices of that type
 * (an element of the tuya.m.cl.area.device.summary answer).
 */
public class AreaDeviceSummary {

    private String name;
    private int deviceCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
}
