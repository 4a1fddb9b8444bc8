// Stand-in for the mesh SDK's firmware transfer builder: the firmware bytes, the node (mesh id, product, node id, MAC,
// device id), the version it brings and the listener.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;

public class TuyaBlueMeshOtaBuilder {
    private byte[] data;
    private String meshId;
    private String productKey;
    private String nodeId;
    private String devId;
    private String mac;
    private String version;
    private MeshUpgradeListener listener;

    public TuyaBlueMeshOtaBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setNodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setTuyaBlueMeshActivatorListener(MeshUpgradeListener listener) {
        this.listener = listener;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public TuyaBlueMeshOtaBuilder bulid() {
        return this;
    }

    public byte[] getData() {
        return data;
    }

    public String getMeshId() {
        return meshId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getDevId() {
        return devId;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }

    public MeshUpgradeListener getListener() {
        return listener;
    }
}
