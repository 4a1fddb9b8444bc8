package com.tuya.smart.lighting.sdk.bean;

/**
 * The span energy use is summed over: each hour of a day, each day of a month, each month of a
 * year.
 */
public enum EnergyConsumptionType {
    DAY(1),
    MONTH(2),
    YEAR(3);

    private final int type;

    EnergyConsumptionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
