/*
 * Holds the inputs of one energy query as mutable fields, with defaults that make a new object
 * usable.
 */
package com.tuya.smart.lighting.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An energy query: the span, a time inside it and the areas summed.
 */
public class EnergyConsumptionParams {

    /**
     * Defaults to DAY, so a query whose span is never set asks for one day.
     */
    private EnergyConsumptionType targetType = EnergyConsumptionType.DAY;
    private long time;
    /**
     * Starts as an empty list, not null, so callers can add ids directly; setAreaId can replace it
     * with null.
     */
    private List<Long> areaId = new ArrayList<>();

    public EnergyConsumptionType getTargetType() {
        return targetType;
    }

    public void setTargetType(EnergyConsumptionType targetType) {
        this.targetType = targetType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Long> getAreaId() {
        return areaId;
    }

    public void setAreaId(List<Long> areaId) {
        this.areaId = areaId;
    }
}
