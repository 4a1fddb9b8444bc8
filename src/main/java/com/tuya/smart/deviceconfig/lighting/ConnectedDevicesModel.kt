/*
 * Moves devices into an area of the current project through the lighting SDK and reports which
 * device ids ended up there. saveDeviceInArea starts the transfer. getSuccessDevIds and
 * filterDevIds reduce the summary from handleResult into configSuccessDevIdsByLocal, which goes to
 * the callback, and SDK errors go to the callback's onError.
 */
package com.tuya.smart.deviceconfig.lighting

import android.content.Context

import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.bean.FilterGroup
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener

import java.util.ArrayList

class ConnectedDevicesModel constructor(ctx: Context, handler: SafeHandler?) :
    BaseModel(ctx, handler) {

    /**
     * This list is reused for every result: it is cleared at the start of each summary and passed
     * to the callback itself, so a caller that keeps it past the next result needs its own copy.
     */
    private val configSuccessDevIdsByLocal = ArrayList<String>()

    fun saveDeviceInArea(
        areaId: Long,
        devIds: List<String>,
        listener: ITuyaResultCallback<List<String>>
    ) {
        TuyaLightingKitSDK.getInstance()
            .newAreaInstance(ProjectManager.getInstance().currentProjectId, areaId)
            .transferDevices(devIds, object : DefaultDeviceTransferListener() {
                override fun handleResult(transferResultSummary: TransferResultSummary?) {
                    getSuccessDevIds(transferResultSummary, listener)
                }

                override fun onError(errorMsg: String?, errorCode: String?) {
                    listener.onError(errorMsg, errorCode)
                }

                // Filter groups delivered here are ignored; only the summary from handleResult is
                // reported.
                override fun onResult(filterGroups: List<FilterGroup>?) {}
            })
    }

    // Collects devices moved locally plus those the cloud update reported as successful
    private fun getSuccessDevIds(
        transferResultSummary: TransferResultSummary?,
        listener: ITuyaResultCallback<List<String>>
    ) {
        // With no summary the listener gets onSuccess with an empty list.
        if (null == transferResultSummary) {
            listener.onSuccess(ArrayList<String>())
            return
        }
        // Local transfer ids come first and cloud successes are appended after them, so an id
        // found in both appears twice.
        configSuccessDevIdsByLocal.clear()
        val filterGroups = transferResultSummary.filterGroups
        filterDevIds(filterGroups)
        if (null != transferResultSummary.updateDevicesByCloudResult) {
            if (null != transferResultSummary.updateDevicesByCloudResult.success) {
                for (bean in transferResultSummary.updateDevicesByCloudResult.success) {
                    configSuccessDevIdsByLocal.add(bean.devId)
                }
            }
        }
        listener.onSuccess(configSuccessDevIdsByLocal)

    }

    /**
     * Only groups with at least one device add their transfer2NewAreaDevIds, and null groups are
     * skipped. For example, group A with 2 devices and ids [x] plus group B with no devices gives
     * [x].
     */
    private fun filterDevIds(filterGroups: List<FilterGroup?>) {
        if (filterGroups.isNotEmpty()) {
            for (group in filterGroups) {
                if (null == group) {
                    continue
                }
                val devices = group.devices
                if (null != devices && devices.size > 0) {
                    val transfer2NewAreaDevIds = group.transfer2NewAreaDevIds
                    configSuccessDevIdsByLocal.addAll(transfer2NewAreaDevIds)
                }
            }
        }
    }


    override fun onDestroy() {}

}
