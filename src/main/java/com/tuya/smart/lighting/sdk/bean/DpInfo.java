/*
 * Carries the code, display name and power of one dp. Power is kept as a String, so any numeric
 * parsing or unit handling is left to whoever reads the value.
 */
package com.tuya.smart.lighting.sdk.bean;

/**
 * A dp of a device whose power can be set.
 */
public class DpInfo {

    private String dpCode;
    private String name;
    private String power;

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
