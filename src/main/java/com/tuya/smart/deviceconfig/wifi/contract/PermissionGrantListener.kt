/*
 * Single callback that views implement to be told a permission was granted.
 */
package com.tuya.smart.deviceconfig.wifi.contract

interface PermissionGrantListener {
    fun onPermissionGrant()
}
