package com.tuya.smart.lighting.sdk.api;

/**
 * Observers of area changes; the triggers tell every registered observer.
 */
public interface ILightingAreaObserverManager {
    void registerAreaChangeObserver(OnAreaChangeObserver observer);

    void unregisterAreaChangeObserver(OnAreaChangeObserver observer);

    void registerAreaSettingChangeObserver(OnAreaSettingChangeObserver observer);

    void unregisterAreaSettingChangeObserver(OnAreaSettingChangeObserver observer);

    /** Area dp updates (from the area module) reach these listeners. */
    void registerAreaStatusChangedListener(IAreaStatusChangedListener listener);

    void unregisterAreaStatusChangedListener(IAreaStatusChangedListener listener);

    OnAreaChangeObserver getAreaChangeTrigger();

    OnAreaSettingChangeObserver getAreaSettingChangeTrigger();

    void registerDeviceAreaObserver(DeviceAreaObserver observer);

    void unregisterDeviceAreaObserver(DeviceAreaObserver observer);

    /** Tells every device-area observer that devices moved to an area. */
    DeviceAreaObserver getDeviceAreaTrigger();
}
