// Stand-in for the device SDK's row of a group's device choice: a device that can join the group, checked when it is in it.
package com.tuya.smart.sdk.bean;

import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;

public class GroupDeviceBean extends ComplexDeviceBean {
    private boolean checked;
    private String iconUrl;
    private boolean online;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
