/*
 * Two string constants naming the single_ble_config and bleScan targets.
 */
package com.tuya.smart.shortlink;

public class SingleBLEScheme {
    public static final String SINGLE_BLE_CONFIG = "single_ble_config";
    public static final String BLESCAN = "bleScan";
}
