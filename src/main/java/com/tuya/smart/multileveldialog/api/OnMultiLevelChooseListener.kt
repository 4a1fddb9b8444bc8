package com.tuya.smart.multileveldialog.api

import com.tuya.smart.home.sdk.bean.SimpleAreaBean

/**
 * The answer of MultiLevelChooseDialog: the confirmed area, or a cancel.
 */
interface OnMultiLevelChooseListener {
    fun onVerify(bean: SimpleAreaBean)

    fun onCancel()
}
