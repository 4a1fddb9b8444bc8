package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Sends an area's dps to its lights by one way (cloud, local network, or the best at hand).
 */
public interface IAreaControlManager {

    void publish(String dps, IResultCallback callback);

    void onDestroy();
}
