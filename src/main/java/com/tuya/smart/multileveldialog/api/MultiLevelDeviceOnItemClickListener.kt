package com.tuya.smart.multileveldialog.api

import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary

/**
 * A row of one level of the device chooser was tapped.
 */
interface MultiLevelDeviceOnItemClickListener {
    fun OnMultiLevelRvItemClick(bean: AreaDeviceSummary, level: Int)
}
