// Stand-in for the device SDK's gateway bean (a gateway of a project).
package com.tuya.smart.interior.device.bean;

public class DeviceGwBean {
    private String devId;
    private String name;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
