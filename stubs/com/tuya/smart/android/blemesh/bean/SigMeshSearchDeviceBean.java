// Stand-in for the mesh SDK's found SIG-mesh device bean.
package com.tuya.smart.android.blemesh.bean;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private String category;
    private MeshBeacon meshBeacon;
    private Object scanRecordBean;
    private Object element;
    private Object capabilities;
    private Object provisionedMeshNode;
    private Object unprovisionedMeshNode;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public MeshBeacon getMeshBeacon() {
        return meshBeacon;
    }

    public void setMeshBeacon(MeshBeacon meshBeacon) {
        this.meshBeacon = meshBeacon;
    }

    public Object getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(Object scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }

    public Object getElement() {
        return element;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    public Object getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(Object capabilities) {
        this.capabilities = capabilities;
    }

    public Object getProvisionedMeshNode() {
        return provisionedMeshNode;
    }

    public void setProvisionedMeshNode(Object provisionedMeshNode) {
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public Object getUnprovisionedMeshNode() {
        return unprovisionedMeshNode;
    }

    public void setUnprovisionedMeshNode(Object unprovisionedMeshNode) {
        this.unprovisionedMeshNode = unprovisionedMeshNode;
    }
}
