// Stand-in for the home SDK's sig-mesh device of a project: its mesh, address and mesh groups.
package com.tuya.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ProjectSigMeshDeviceInfo {
    private String meshId;
    private String mac;
    private long areaId;
    private List<ProjectSigMeshDeviceGroup> groups = new ArrayList<>();

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public List<ProjectSigMeshDeviceGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ProjectSigMeshDeviceGroup> groups) {
        this.groups = groups;
    }
}
