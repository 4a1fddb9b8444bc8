package com.tuya.smart.deviceconfig.gprs.model;

/**
 * Binds a scanned GPRS or NB device to the home.
 */
public interface IDeviceScanModel {
    void deviceGprsBind(String uuid, String productId);

    void deviceNbBind(long homeId, String uuid);

    void onDestroy();
}
