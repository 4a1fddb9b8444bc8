// Stand-in for the BLE SDK's pairing error details (e.g. the device is already bound elsewhere).
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public String errorCode;
    public String errorMsg;
    public String devId;
    public String name;
    public String iconUrl;
}
