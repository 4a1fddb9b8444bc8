package com.tuya.smart.lighting.sdk.api;

/**
 * The lighting SDK's area plugin: the area observers.
 */
public interface ILightingAreaPlugin {
    ILightingAreaObserverManager getAreaObserverManager();

    /** One area of a project. */
    ILightingArea newAreaInstance(long projectId, long areaId);

    /** The area manager (area lists of a project). */
    ILightingAreaManager getAreaManager();
}
