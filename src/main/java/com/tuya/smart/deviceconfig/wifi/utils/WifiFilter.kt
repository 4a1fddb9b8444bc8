package com.tuya.smart.deviceconfig.wifi.utils

import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.sdk.TuyaSdk

/**
 * Rules for leaving networks out of a list: each returns true for a network to drop.
 */
object WifiFilter {
    val noneFilter: (WifiScanResult) -> Boolean = { false }

    /** 5 GHz-only and enterprise (EAP) networks, which devices cannot join. */
    val fiveGAndEapFilter: (WifiScanResult) -> Boolean = { it.is5G() || it.isEap }

    /** Networks whose security a device cannot use with a typed password. */
    val passwordNotRightFilter: (WifiScanResult) -> Boolean = { it.encryptType == WifiEncryptType.EAP }

    /** Networks that are not a device's hotspot. */
    val notSuitableSSIDFilter: (WifiScanResult) -> Boolean = { !BindDeviceUtils.isSuitableAP(TuyaSdk.getApplication(), it.ssid) }

    /** Networks with a weak signal. */
    val rssiLevelLowFilter: (WifiScanResult) -> Boolean = { it.rssiLevel < 1 }

    /** Networks that need a password. */
    val passwordFilter: (WifiScanResult) -> Boolean = { !it.isOpenWifi }

    fun combineFilter(vararg filters: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean =
        { result -> filters.any { it(result) } }

    fun reverseFilter(filter: (WifiScanResult) -> Boolean): (WifiScanResult) -> Boolean = { !filter(it) }
}
