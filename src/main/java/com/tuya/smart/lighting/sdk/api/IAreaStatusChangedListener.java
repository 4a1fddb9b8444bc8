package com.tuya.smart.lighting.sdk.api;

/**
 * Told when an area's dps, power or switch change.
 */
public interface IAreaStatusChangedListener extends IAreaLightingStatusListener {
    void onAreaPowerUpdate(long areaId, String power);

    void onAreaSwitchUpdate(long areaId, boolean switchStatus);
}
