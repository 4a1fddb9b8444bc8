// Stand-in for the BLE SDK's firmware upgrade listener: progress in percent, then success or failure.
package com.tuya.smart.android.ble.api;

public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String message);
}
