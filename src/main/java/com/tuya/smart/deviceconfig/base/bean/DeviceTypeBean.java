/*
 * Plain holder for one catalogue entry. Each getter returns what its setter stored, with no
 * checks, so any field is null or 0 until set.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * One device type of the add-device catalogue: its name, icon, category, capability, the link
 * modes it pairs by (first one first) and the guide texts.
 */
public class DeviceTypeBean {
    private String id;
    private String name;
    private String icon;
    private String category;
    private int capability;
    /**
     * Integer link-mode codes of the kind ConfigOtherModelAdapter labels. The list is kept as
     * given, not copied, and is null until set.
     */
    private List<Integer> linkModes;
    /**
     * The per-mode guide texts; see DeviceTypeConfigBean.
     */
    private DeviceTypeConfigBean display;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public List<Integer> getLinkModes() {
        return linkModes;
    }

    public void setLinkModes(List<Integer> linkModes) {
        this.linkModes = linkModes;
    }

    public DeviceTypeConfigBean getDisplay() {
        return display;
    }

    public void setDisplay(DeviceTypeConfigBean display) {
        this.display = display;
    }
}
