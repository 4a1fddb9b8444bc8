package com.tuya.smart.bluemesh.bean;

/**
 * One row of the mesh add dialog: a device's outcome (MeshNewAddDeviceAdapter status), its name and
 * icon, and data (the device id once added, else the found device as JSON) under its MAC id.
 */
public class MeshAddDeviceBean {
    private int status;
    private String name;
    private String iconUrl;
    private String data;
    private String id;
    private String productId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
