package com.tuya.sdk.device.presenter;

import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Read side of the home data the SDK keeps: the homes (projects) loaded so far.
 */
public class TuyaHomeDataManager {
    private static final TuyaHomeDataManager INSTANCE = new TuyaHomeDataManager();

    public static TuyaHomeDataManager getInstance() {
        return INSTANCE;
    }

    /** The cached home, or null when it was never loaded. */
    public HomeBean getHomeBean(long homeId) {
        return TuyaHomeRelationCacheManager.getInstance().getHomeBean(homeId);
    }

    /** The device the SDK holds under devId, or null. */
    public com.tuya.smart.sdk.bean.DeviceBean getDeviceBean(String devId) {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }
}
