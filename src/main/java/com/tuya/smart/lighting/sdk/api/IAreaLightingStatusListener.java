package com.tuya.smart.lighting.sdk.api;

/**
 * Told when an area's dps change (dps as a JSON string).
 */
public interface IAreaLightingStatusListener {
    void onDpUpdate(long areaId, String dps);
}
