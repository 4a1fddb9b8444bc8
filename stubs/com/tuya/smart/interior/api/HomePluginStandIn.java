// Stand-in for the SDK's home plugin: the homes and relations the tree's TuyaHomeRelationCacheManager keeps.
package com.tuya.smart.interior.api;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class HomePluginStandIn implements ITuyaHomePlugin {
    private static final ITuyaHomeCache HOMES = new ITuyaHomeCache() {
        @Override
        public HomeBean getHome(long homeId) {
            return TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
        }
    };

    @Override
    public ITuyaHomeCache getHomeCache() {
        return HOMES;
    }

    @Override
    public IHomeCacheManager getRelationInstance() {
        return TuyaHomeRelationCacheManager.getInstance();
    }
}
