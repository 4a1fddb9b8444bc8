/*
 * Area lighting status listener that adds per-area power text and switch-state updates.
 */
package com.tuya.smart.lighting.sdk.api;

public interface IAreaBusinessStatusListener extends IAreaLightingStatusListener {

    void onAreaPowerUpdate(long areaId, String stringPower);

    void onAreaSwitchUpdate(long areaId, boolean switchStatus);

}
