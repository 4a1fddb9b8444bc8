package com.tuya.smart.deviceconfig.base.bean;

/**
 * One tag group of a catalogue category as the cloud sends it: the tag name and its device types
 * as JSON text.
 */
public class DeviceTypeOriginBean {
    private String tagName;
    private String schemeItems;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getSchemeItems() {
        return schemeItems;
    }

    public void setSchemeItems(String schemeItems) {
        this.schemeItems = schemeItems;
    }
}
