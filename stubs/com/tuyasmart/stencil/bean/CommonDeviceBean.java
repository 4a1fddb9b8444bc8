// Stand-in for the stencil's device answer of a bind call.
package com.tuyasmart.stencil.bean;

public class CommonDeviceBean {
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
