/*
 * Selects which ordering WifiSort.sort applies; NONE leaves the map unchanged.
 */
package com.tuya.smart.deviceconfig.wifi.utils

enum class WifiSortType {
    NONE,
    RSSI,
    RSSI_SSID,
    FREQUENCY_RSSI,
    FREQUENCY
}
