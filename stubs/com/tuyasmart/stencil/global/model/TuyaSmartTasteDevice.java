// Stand-in for the stencil's virtual ("taste") devices (com.tuyasmart.stencil.global.model.TuyaSmartTasteDevice):
// demo devices that exist only in the app, kept in memory.
package com.tuyasmart.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaSmartTasteDevice {
    private static final TuyaSmartTasteDevice INSTANCE = new TuyaSmartTasteDevice();
    private final Map<String, DeviceBean> devices = new HashMap<>();

    public static TuyaSmartTasteDevice getInstance() {
        return INSTANCE;
    }

    public synchronized void addDev(DeviceBean device) {
        devices.put(device.getDevId(), device);
    }

    public synchronized DeviceBean getDev(String devId) {
        return devices.get(devId);
    }
}
