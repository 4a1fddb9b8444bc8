// Stand-in for the device SDK's device-update event: the id of the device whose record changed.
package com.tuya.smart.interior.event;

public class DevUpdateEventModel {
    private final String devId;

    public DevUpdateEventModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
