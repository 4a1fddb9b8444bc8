/*
 * Fetches device type data through ConfigBusiness and flattens it into DeviceTypeBean objects kept
 * in mList. Results go back through BaseModel tagged GET_LIST_SUCCESS or GET_LIST_FAILED, and the
 * presenter then reads the list with getList. onDestroy releases the business object.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness

class SubDeviceConfigHelpListModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler), Contract.Model {
    private val mBusiness: ConfigBusiness by lazy { ConfigBusiness() }
    private val mList = ArrayList<DeviceTypeBean>()

    /**
     * Returns the live list, not a copy; queryList only appends to it.
     */
    override fun getList() = mList

    override fun queryList() {
        mBusiness.getDeviceData(0, object : Business.ResultListener<ArrayList<Map<*, *>>> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                maps: ArrayList<Map<*, *>>?,
                s: String?
            ) {
                resultError(GET_LIST_FAILED, businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                maps: ArrayList<Map<*, *>>, s: String?
            ) {
                // Each map value is expected to be a JSONArray, which is turned back into text and
                // parsed into beans. A value of another type throws inside the try and is skipped,
                // so one bad entry does not stop the rest.
                for (m in maps) {
                    val iterator = m.entries.iterator()
                    while (iterator.hasNext()) {
                        try {
                            val jsonArray = iterator.next().value as JSONArray
                            val inner =
                                JSONArray.parseArray(jsonArray.toString(), DeviceTypeBean::class.java)
                            mList.addAll(inner)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Success carries no payload; the presenter reads the list separately through
                // getList.
                resultSuccess(GET_LIST_SUCCESS, null)
            }
        })
    }

    override fun onDestroy() {
        mBusiness.onDestroy()
    }

    companion object {
        const val GET_LIST_SUCCESS = 0
        const val GET_LIST_FAILED = 1
    }
}
