/*
 * Plain holder filled field by field through setters; nothing is checked or derived. configStatus
 * starts as found-but-unpaired and selected starts false. Every other field is null or 0 until it
 * is set.
 */
package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * One device found by a scan (free scan, a gateway's sub-device search): its kind, how it is shown,
 * what pairing gave and whether the person picked it.
 */
public class DeviceScanConfigBean {
    /**
     * An int kind code that this class gives no meaning; it is 0 until set.
     */
    private int deviceType;
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    private DeviceBean deviceBean;
    private GwInfoBean gwInfoBean;
    /**
     * The pairing error reply, when pairing gave one.
     */
    private ConfigErrorRespBean errorRespBean;
    private String extra;
    /**
     * setData keeps the list it is given, not a copy, so later changes to that list show here.
     */
    private List<String> data;
    /** 4097: found, not paired yet; 4098 pairing failed; 4099 paired. */
    private int configStatus = 4097;
    /** The pairing token a device found by a free-scan pairing was activated with. */
    private com.tuya.smart.interior.config.bean.ActiveTokenBean activeTokenBean;
    /**
     * Whether the person picked this device; it starts false.
     */
    private boolean selected;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }

    public ConfigErrorRespBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(ConfigErrorRespBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    /**
     * Any int is stored; the setter does not check it against the three codes in the field
     * comment.
     */
    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public com.tuya.smart.interior.config.bean.ActiveTokenBean getActiveTokenBean() {
        return activeTokenBean;
    }

    public void setActiveTokenBean(com.tuya.smart.interior.config.bean.ActiveTokenBean activeTokenBean) {
        this.activeTokenBean = activeTokenBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
