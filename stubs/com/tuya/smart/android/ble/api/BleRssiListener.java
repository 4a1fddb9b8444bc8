// Stand-in for the BLE SDK's callback that hands back a device's signal strength (RSSI, in dBm).
package com.tuya.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
