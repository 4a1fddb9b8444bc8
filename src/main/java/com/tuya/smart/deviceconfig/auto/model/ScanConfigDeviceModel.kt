/*
 * Forwards device reset requests to a ConfigBusiness and releases it on destroy.
 */
package com.tuya.smart.deviceconfig.auto.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class ScanConfigDeviceModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    /**
     * Created on first access, so an onDestroy that comes before any reset still builds one just
     * to destroy it.
     */
    private val mBusiness by lazy { ConfigBusiness() }

    fun resetDevice(tokens: MutableList<String>,devList: MutableList<String>){
        mBusiness.resetDevice(tokens, devList)
    }

    override fun onDestroy() {
        mBusiness.onDestroy()
    }
}
