package com.tuya.smart.lighting.sdk.api;

/**
 * Told when an area's home-page, brightness or quick-switch setting changes.
 */
public interface OnAreaSettingChangeObserver {
    void onAreaCollectionStatusChanged(long areaId, int collectionStatus);

    void onAreaCurrentBrightnessChanged(long areaId, int currentBrightness);

    void onAreaQuickSwitchStatusChanged(long areaId, int quickSwitchStatus);
}
