/*
 * Four fields, each set and read through a plain accessor with no validation; capability is kept
 * as a raw int, and nothing here reads meaning into its value.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A product as the cloud describes it.
 */
public class ProductInfoBean {
    private String id;
    private String name;
    private String icon;
    /**
     * Stays 0 until set.
     */
    private int capability;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }
}
