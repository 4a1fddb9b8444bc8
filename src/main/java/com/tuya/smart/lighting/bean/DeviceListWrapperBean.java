package com.tuya.smart.lighting.bean;

/**
 * One row of an area's device list: the device's name and icon, whether it is online, a plain
 * sig-mesh device, out of its area group (error), its switch style (0 none, 1 on, 2 off), and
 * whether it is chosen in the batch list.
 */
public class DeviceListWrapperBean {
    public String devId;
    public String deviceName;
    public String iconUrl;
    public boolean error;
    public boolean online;
    public boolean sigMesh;
    public int switchStyle;
    private boolean choose;

    public boolean isError() {
        return error;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
