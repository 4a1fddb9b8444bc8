package com.tuya.smart.lighting.sdk.bean;

/**
 * Energy an area used in one slot of a span (an hour, a day or a month), in kWh.
 */
public class BLAreaEnergy {

    private long areaId;
    private long time;
    private String energy;

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }
}
