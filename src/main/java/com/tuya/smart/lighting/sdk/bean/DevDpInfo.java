/*
 * Pairs one device id with the list of per-dp power entries for that device. Both fields are
 * stored exactly as passed in, and the list stays null until it is set.
 */
package com.tuya.smart.lighting.sdk.bean;

import com.tuya.smart.interior.device.bean.DpPower;

import java.util.List;

/**
 * The power set for each dp of one device.
 */
public class DevDpInfo {

    private String devId;
    private List<DpPower> dpPowers;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public List<DpPower> getDpPowers() {
        return dpPowers;
    }

    public void setDpPowers(List<DpPower> dpPowers) {
        this.dpPowers = dpPowers;
    }
}
