package com.tuya.smart.scan.bean;

/**
 * What the cloud's parse of a scanned device code names: the product id (or an NB token) and
 * the device's uuid.
 */
public class DeviceTypeBean {
    private String id;
    private String uuid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
