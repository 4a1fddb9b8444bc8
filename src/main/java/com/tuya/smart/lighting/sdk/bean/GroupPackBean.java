/*
 * Plain data holder for one group pack's identity (pack id, name, owning area id, top category),
 * its device count and its dps as JSON object text; GroupPackDpsManager reads dps and writes it
 * back after each successful command.
 */
package com.tuya.smart.lighting.sdk.bean;

/**
 * A group pack: several groups of one area controlled as one.
 */
public class GroupPackBean {

    private String groupPackageId;
    private String name;
    private long areaId;
    private String topCategory;
    private int deviceNum;
    /**
     * JSON object text of dp id to value; GroupPackDpsManager overlays each command it sends onto
     * it, so it tracks what was sent.
     */
    private String dps;

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getGroupPackageId() {
        return groupPackageId;
    }

    public void setGroupPackageId(String groupPackageId) {
        this.groupPackageId = groupPackageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public String getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(String topCategory) {
        this.topCategory = topCategory;
    }
}
