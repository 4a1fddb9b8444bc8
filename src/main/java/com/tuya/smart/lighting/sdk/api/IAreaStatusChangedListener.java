package com.tuya.smart.lighting.sdk.api;

/**
 * Told when an area's lights report new dps, power or switch state.
 */
public interface IAreaStatusChangedListener {

    void onDpUpdate(long areaId, String dps);

    void onAreaPowerUpdate(long areaId, String power);

    void onAreaSwitchUpdate(long areaId, boolean statusOpen);
}
