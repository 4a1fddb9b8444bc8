/*
 * Plain data holder for one connected-device row: id, name, icon, online state, switch style, mesh
 * flag, and error and selection flags. It has getters and setters and value-based equals and
 * hashCode. isShowChoose is left out of toString, equals and hashCode, so two beans that differ
 * only in that flag are equal.
 */
package com.tuya.smart.deviceconfig.lighting;

import java.util.Objects;

public class ConnectedDevicesBean {


    /**
     * These are package-private instance fields, not static constants, so every bean carries its
     * own copy, and equals and hashCode compare them too.
     */
    int SWITCH_NONE = 0;
    int SWITCH_ON = 1;
    int SWITCH_OFF = 2;

    private String devId;
    private String deviceName;
    private String iconUrl;
    private boolean isOnline;
    /**
     * The setter accepts any int unchecked.
     */
    private int switchStyle;
    private boolean isSigMesh;
    private boolean isError;
    private boolean isChoose;
    private boolean isShowChoose;

    public boolean isShowChoose() {
        return isShowChoose;
    }

    public void setShowChoose(boolean showChoose) {
        isShowChoose = showChoose;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }


    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getSwitchStyle() {
        return switchStyle;
    }

    public void setSwitchStyle(int switchStyle) {
        this.switchStyle = switchStyle;
    }

    public boolean isSigMesh() {
        return isSigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        isSigMesh = sigMesh;
    }

    @Override
    public String toString() {
        // Prints the three SWITCH fields as well as the state fields, but not isShowChoose.
        return "ConnectedDevicesBean{" +
                "SWITCH_NONE=" + SWITCH_NONE +
                ", SWITCH_ON=" + SWITCH_ON +
                ", SWITCH_OFF=" + SWITCH_OFF +
                ", devId='" + devId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", isOnline=" + isOnline +
                ", switchStyle=" + switchStyle +
                ", isSigMesh=" + isSigMesh +
                ", isError=" + isError +
                ", isChoose=" + isChoose +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and returns false for null.
        if (!(o instanceof ConnectedDevicesBean)) return false;
        ConnectedDevicesBean that = (ConnectedDevicesBean) o;
        // Objects.equals treats two null ids, names or icon URLs as equal.
        return SWITCH_NONE == that.SWITCH_NONE &&
                SWITCH_ON == that.SWITCH_ON &&
                SWITCH_OFF == that.SWITCH_OFF &&
                isOnline() == that.isOnline() &&
                getSwitchStyle() == that.getSwitchStyle() &&
                isSigMesh() == that.isSigMesh() &&
                isError() == that.isError() &&
                isChoose() == that.isChoose() &&
                Objects.equals(getDevId(), that.getDevId()) &&
                Objects.equals(getDeviceName(), that.getDeviceName()) &&
                Objects.equals(getIconUrl(), that.getIconUrl());
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal beans hash alike. Changing any of them
        // while the bean sits in a hash-based collection makes it unfindable there.
        return Objects.hash(SWITCH_NONE, SWITCH_ON, SWITCH_OFF, getDevId(), getDeviceName(), getIconUrl(), isOnline(), getSwitchStyle(), isSigMesh(), isError(), isChoose());
    }
}
