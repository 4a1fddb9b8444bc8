// Stand-in for the device SDK's device response bean (the cloud's device record); its module map is stored as one JSON column.
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
    private String devId;
    private String productId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    private java.util.Map<String, Object> dps;

    public java.util.Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(java.util.Map<String, Object> dps) {
        this.dps = dps;
    }

    public static class ModuleMap {
    }

    private String nodeId;
    private String meshId;
    private String localKey;
    private String devKey;
    private String mac;
    private long areaId;
    private String category;
    private int topoType;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTopoType() {
        return topoType;
    }

    public void setTopoType(int topoType) {
        this.topoType = topoType;
    }

    /** The device's power figure as the cloud reports it. */
    public String power;

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
