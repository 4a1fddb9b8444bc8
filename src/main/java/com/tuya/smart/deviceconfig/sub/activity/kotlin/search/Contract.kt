/*
 * Pairs a presenter that starts and stops a gateway's sub-device scan with a view that shows each
 * found device and a running count.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.graphics.Rect

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean

interface Contract {
    interface Presenter {
        fun startScanGWSubDevice(gatewayId: String)
        fun stopScanGWSubDevice()
    }

    interface View {
        fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int)
    }
}
