/*
 * Hands out the lighting SDK's area services: shared instances for the dispose cache, observers,
 * area cache, relations and area manager, and a new area object from each newAreaInstance call. It
 * keeps no state of its own, so each getter returns whatever instance its manager holds.
 */
package com.tuya.smart.lighting.sdk.plugin;

import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.lighting.sdk.api.IAreaCacheManager;
import com.tuya.smart.lighting.sdk.api.IAreaReleationManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.cache.AreaCacheManager;
import com.tuya.smart.lighting.sdk.cache.AreaReleationManager;
import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

/**
 * The lighting SDK's plugin (declared in the manifest for ILightingPlugin and ILightingAreaPlugin):
 * the area caches and the area observers.
 */
public class LightingPlugin implements ILightingPlugin, ILightingAreaPlugin {

    @Override
    public ITuyaLightingAreaCacheDisposeManager getAreaDisposeInstance() {
        // The same dispose manager that TuyaLightingProject fills with a project's area tree and
        // reads for its area list getters.
        return TuyaLightingAreaCacheDisposeManager.getInstance();
    }

    @Override
    public ILightingAreaObserverManager getAreaObserverManager() {
        return TuyaLightingAreaObserverManager.getInstance();
    }

    @Override
    public com.tuya.smart.lighting.sdk.api.ILightingArea newAreaInstance(long projectId, long areaId) {
        // Unlike the getters, this builds a fresh area on every call; TuyaLightingProject passes
        // area id 0 to query a project's top level.
        return new com.tuya.smart.lighting.sdk.area.impl.TuyaLightingArea(projectId, areaId);
    }

    @Override
    public IAreaCacheManager getAreaCacheInstance() {
        return AreaCacheManager.getInstance();
    }

    @Override
    public IAreaReleationManager getAreaReleationManagerInstance() {
        return AreaReleationManager.getInstance();
    }

    @Override
    public com.tuya.smart.lighting.sdk.api.ILightingAreaManager getAreaManager() {
        return com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaManager.getInstance();
    }
}
