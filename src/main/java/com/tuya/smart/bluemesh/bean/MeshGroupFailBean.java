package com.tuya.smart.bluemesh.bean;

/**
 * A device that could not be added to or removed from a mesh group, with the error.
 */
public class MeshGroupFailBean {
    private String devId;
    private String name;
    private String error;

    public MeshGroupFailBean(String devId, String name, String error) {
        this.devId = devId;
        this.name = name;
        this.error = error;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getError() {
        return error;
    }
}
