/*
 * Describes one device row in the list. It holds the device's area, power, switch state and switch
 * code, category, online flag, no-area flag, master-group-lost flag, labels, URI and the SDK
 * DeviceBean. CategoryUIDataBean.filter reads its labels to decide which rows to show. It also
 * implements Cloneable so that clone can copy it.
 */
package com.tuya.smart.lighting.widget.device.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Implementing Cloneable is what lets the super.clone() call in clone copy the object instead of
 * throwing CloneNotSupportedException.
 */
public class ClientDevUIBean extends IClientUiBean implements Cloneable {
    /**
     * 区域
     */
    private String areaIn;
    /**
     * 功率
     */
    private String power;
    /**
     * 开关状态
     */
    private SwitchStatus switchStatus;
    @Deprecated
    private ClientViewType type;
    private String category;
    private boolean isOnline;
    private boolean isUnArea;
    /**
     * CategoryUIDataBean.filter matches against this list with contains. When it is null, the row
     * is left out of every label-filtered view.
     */
    private List<Label> labels;
    private String switchCode;
    private boolean masterGroupLost;

    private String devUri;
    private DeviceBean deviceBean;

    public String getDevUri() {
        return devUri;
    }

    public void setDevUri(String devUri) {
        this.devUri = devUri;
    }

    public ClientViewType getType() {
        return type;
    }

    public void setType(ClientViewType type) {
        this.type = type;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public boolean isUnArea() {
        return isUnArea;
    }

    public void setUnArea(boolean unArea) {
        isUnArea = unArea;
    }

    /**
     * Has no field of its own: the value is the negation of isOnline. An offline device reports
     * true and an online device reports false.
     */
    public boolean isIlligal() {
        return !isOnline;
    }

    public String getAreaIn() {
        return areaIn;
    }

    public void setAreaIn(String areaIn) {
        this.areaIn = areaIn;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public SwitchStatus getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }


    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    @Deprecated
    private boolean noneChoose;

    public boolean isNoneChoose() {
        return noneChoose;
    }

    public void setNoneChoose(boolean noneChoose) {
        this.noneChoose = noneChoose;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getSwitchCode() {
        return switchCode;
    }

    public void setSwitchCode(String switchCode) {
        this.switchCode = switchCode;
    }

    public boolean isMasterGroupLost() {
        return masterGroupLost;
    }

    public void setMasterGroupLost(boolean masterGroupLost) {
        this.masterGroupLost = masterGroupLost;
    }

    /**
     * The text covers only some of the fields. type, switchCode, masterGroupLost and noneChoose
     * are not included.
     */
    @Override
    public String toString() {
        return "ClientDevUIBean{" +
                "areaIn='" + areaIn + '\'' +
                ", power='" + power + '\'' +
                ", switchStatus=" + switchStatus +
                ", category='" + category + '\'' +
                ", isOnline=" + isOnline +
                ", isUnArea=" + isUnArea +
                ", labels=" + labels +
                ", devUri='" + devUri + '\'' +
                ", deviceBean=" + deviceBean +
                '}';
    }

    /**
     * Copies through super.clone(). With Object's implementation this is a field-by-field copy, so
     * the labels list and the deviceBean stay shared with the original. If
     * CloneNotSupportedException is thrown, the stack trace is printed and null is returned.
     */
    @Override
    public Object clone() {
        ClientDevUIBean clientUIBeans = null;
        try {
            clientUIBeans = (ClientDevUIBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clientUIBeans;
    }
}
