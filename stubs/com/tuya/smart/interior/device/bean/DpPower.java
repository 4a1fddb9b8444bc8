// Stand-in for the device SDK's power of one dp of a device (com.tuya.smart.interior.device.bean.DpPower).
package com.tuya.smart.interior.device.bean;

public class DpPower {
    private String dpCode;
    private String power;

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
