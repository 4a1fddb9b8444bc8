package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * Another device of a running pairing was added.
 */
public class DevConfigSuccessUpdateEventModel {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
