package com.tuya.smart.panel.base.action;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;

/**
 * Control of a single Bluetooth device from its panel. The device SDK serves a BLE device through
 * the same device interface as any other; its local link is tracked by the BLE manager.
 */
public class PanelBleBusiness {

    public ITuyaDevice newBleDevice(String devId) {
        return TuyaHomeSdk.newDeviceInstance(devId);
    }
}
