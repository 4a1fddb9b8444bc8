// Stand-in for the BLE SDK's pairing kinds: who reported a scanned device and how it is added.
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
    PROVIDER_MESH("mesh"),
    PROVIDER_SINGLE_BLE("single_ble"),
    CONFIG_TYPE_SINGLE("config_type_single"),
    CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_TOGETHER("config_type_together"),
    // Starts with the "together" type: a SIG device is also added together.
    CONFIG_TYPE_SIG_TOGETHER("config_type_together_sig");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
