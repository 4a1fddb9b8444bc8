// Stand-in for the BLE SDK's pairing callback.
package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean deviceBean);

    void onFail(String errorCode, String errorMsg, Object handle);
}
