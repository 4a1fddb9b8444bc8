// Stand-in for the home SDK's sig-mesh group of a project device (its local mesh group id).
package com.tuya.smart.home.sdk.bean;

public class ProjectSigMeshDeviceGroup {
    private String localId;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
