package com.tuya.smart.deviceconfig.base.model.interfaces;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches the device type list, hands it back as raw maps, and is released by onDestroy.
 */
public interface IDeviceTypeModel {
    void getDeviceConfigTypeList();

    ArrayList<Map> getConfigTypeList();

    void onDestroy();
}
