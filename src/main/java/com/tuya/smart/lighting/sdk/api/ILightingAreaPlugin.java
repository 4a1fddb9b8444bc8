package com.tuya.smart.lighting.sdk.api;

/**
 * The lighting SDK's area plugin: the area observers.
 */
public interface ILightingAreaPlugin {
    ILightingAreaObserverManager getAreaObserverManager();
}
