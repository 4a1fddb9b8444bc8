/*
 * Overrides finishAndBackActivity so that it only calls finishActivity from the base fragment.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import com.tuya.smart.deviceconfig.sub.fragment.GWSubBindDeviceSuccessFragment

class SubDeviceConfigSuccessFragment : GWSubBindDeviceSuccessFragment() {

    override fun finishAndBackActivity() {
        finishActivity()
    }
}
