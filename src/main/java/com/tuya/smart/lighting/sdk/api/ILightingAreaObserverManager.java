package com.tuya.smart.lighting.sdk.api;

/**
 * Observers of area changes; the triggers tell every registered observer.
 */
public interface ILightingAreaObserverManager {
    void registerAreaChangeObserver(OnAreaChangeObserver observer);

    void unregisterAreaChangeObserver(OnAreaChangeObserver observer);

    void registerAreaSettingChangeObserver(OnAreaSettingChangeObserver observer);

    void unregisterAreaSettingChangeObserver(OnAreaSettingChangeObserver observer);

    OnAreaChangeObserver getAreaChangeTrigger();

    OnAreaSettingChangeObserver getAreaSettingChangeTrigger();
}
