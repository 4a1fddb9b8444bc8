/*
 * A plain data holder that SettingLinkModel fills by requesting the cloud answer as
 * LinkInfoBean.class. Every field starts null, and no setter checks its value.
 */
package com.tuya.smart.panel.base.bean;

import java.util.Map;

/**
 * What a device's dp is linked with: the linked property and its settings (name to value).
 */
public class LinkInfoBean {
    private String devId;
    private String dpId;
    private String property;
    /**
     * The map is stored as given. The getter returns that same map, so changes made through it
     * show in the bean.
     */
    private Map<String, String> params;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
