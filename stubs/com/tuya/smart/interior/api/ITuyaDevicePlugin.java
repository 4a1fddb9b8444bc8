// Stand-in for the SDK's interior device plugin interface (the device SDK's data and caches).
package com.tuya.smart.interior.api;

import com.tuya.sdk.device.presenter.TuyaHomeDataManager;
import com.tuya.smart.interior.device.ITuyaSigMeshDevListCacheManager;

public interface ITuyaDevicePlugin {
    /** The homes (projects) the SDK holds. */
    TuyaHomeDataManager getDataInstance();

    ITuyaSigMeshDevListCacheManager getTuyaSigMeshDevListCacheManager();

    /** The device list the SDK holds (gateways of the current home). */
    com.tuya.smart.sdk.api.ITuyaDeviceListManager getTuyaSmartDeviceInstance();

    /** The cloud records of the devices the SDK holds, by device id. */
    com.tuya.smart.sdk.api.ITuyaDeviceListManager getDevListCacheManager();
}
