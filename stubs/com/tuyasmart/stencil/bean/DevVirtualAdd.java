// Stand-in for the stencil's answer to adding a virtual (demo) device: the new device's id.
package com.tuyasmart.stencil.bean;

public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
