package com.tuya.smart.lighting.sdk.plugin;

import com.tuya.sdk.home.cache.TuyaLightingAreaCacheDisposeManager;
import com.tuya.smart.interior.api.ILightingPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingAreaObserverManager;
import com.tuya.smart.lighting.sdk.api.ILightingAreaPlugin;
import com.tuya.smart.lighting.sdk.area.impl.TuyaLightingAreaObserverManager;
import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

/**
 * The lighting SDK's plugin (declared in the manifest for ILightingPlugin and ILightingAreaPlugin):
 * the area tree cache and the area observers.
 */
public class LightingPlugin implements ILightingPlugin, ILightingAreaPlugin {

    @Override
    public ITuyaLightingAreaCacheDisposeManager getAreaDisposeInstance() {
        return TuyaLightingAreaCacheDisposeManager.getInstance();
    }

    @Override
    public ILightingAreaObserverManager getAreaObserverManager() {
        return TuyaLightingAreaObserverManager.getInstance();
    }
}
