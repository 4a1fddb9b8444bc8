// Stand-in for the SDK's interior lighting plugin interface (the lighting SDK's caches).
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

public interface ILightingPlugin {
    ITuyaLightingAreaCacheDisposeManager getAreaDisposeInstance();

    /** Areas by id. */
    com.tuya.smart.lighting.sdk.api.IAreaCacheManager getAreaCacheInstance();

    /** Sub-area lists by project and parent area. */
    com.tuya.smart.lighting.sdk.api.IAreaReleationManager getAreaReleationManagerInstance();
}
