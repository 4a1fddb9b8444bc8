// Stand-in for the SDK's interior lighting plugin interface (the lighting SDK's caches).
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.area.ITuyaLightingAreaCacheDisposeManager;

public interface ILightingPlugin {
    ITuyaLightingAreaCacheDisposeManager getAreaDisposeInstance();
}
