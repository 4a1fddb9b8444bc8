// Stand-in for the SDK's interior home plugin interface: the home cache and the home/area/device relations.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;

public interface ITuyaHomePlugin {
    ITuyaHomeCache getHomeCache();

    IHomeCacheManager getRelationInstance();
}
