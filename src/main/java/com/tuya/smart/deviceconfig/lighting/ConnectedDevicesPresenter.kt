/*
 * Backs a connected-devices screen with three actions, each reporting to the view: it loads the
 * current home's area list for a picker dialog, moves devices into a chosen area through
 * ConnectedDevicesModel, and renames one device. Every action starts an asynchronous SDK call and
 * runs its callbacks later. The success and error callbacks hide the loading indicator before
 * notifying the view or showing a toast. Loading areas falls back to the project's cached area
 * list when the request fails. Renaming sends Sig Mesh sub-devices through their mesh and all
 * other devices through the plain device API.
 */
package com.tuya.smart.deviceconfig.lighting

import android.content.Context

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ProgressUtil
import com.tuya.smart.utils.ToastUtil

class ConnectedDevicesPresenter(val context: Context, val mView: IConnectedDevicesView) : BasePresenter() {

    private var configSuccessDevIdsByLocal = arrayListOf<String>()
    /**
     * Built with the handler inherited from BasePresenter. The property is nullable and is called
     * with ?., so if it is null, saveDeviceInArea shows no result and the view is never called.
     */
    private var model: ConnectedDevicesModel? =
        ConnectedDevicesModel(context, mHandler)

    fun loadingDialogData() {
        ProgressUtil.showLoading(context, R.string.ty_loading)
        // The !! on this service throws if no AbsFamilyService is registered. Both the request and
        // the cache fallback use its currentHomeId.
        val familyService = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
        TuyaLightingKitSDK.getInstance().lightingAreaManager
            .getAreaList(familyService!!.currentHomeId, object : ITuyaResultCallback<List<SimpleAreaBean>> {
                override fun onSuccess(result: List<SimpleAreaBean>?) {
                    ProgressUtil.hideLoading()
                    // If the result is null, the loading indicator is still hidden but the view
                    // gets no callback.
                    if (result != null) {
                        mView.onDialogDataSuccess(result)
                    }
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ProgressUtil.hideLoading()
                    // Fall back to the cached area list of the current project
                    val area = TuyaLightingKitSDK.getInstance().newProjectInstance(familyService!!.currentHomeId).projectTotalAreaCache
                    if (area != null) {
                        mView.onDialogDataSuccess(area)
                    }
                }
            })
    }


    fun saveDeviceInArea(areaId: Long, areaName: String, devIds: List<String>, isShowLoading: Boolean) {
        // Passing false only skips showing the indicator. The callbacks still call hideLoading
        // either way.
        if (isShowLoading) {
            ProgressUtil.showLoading(context, R.string.ty_loading)
        }
        model?.saveDeviceInArea(areaId, devIds, object : ITuyaResultCallback<List<String>> {
            override fun onSuccess(result: List<String>?) {
                ProgressUtil.hideLoading()
                // The result holds the IDs of the devices that were moved. A null or empty list
                // counts as a failure even though the call succeeded.
                if (result.isNullOrEmpty()) {
                    ToastUtil.shortToast(context, context.getString(R.string.cl_transfer_devices_error))
                    mView.onDeviceAreaError()
                    return
                }
                mView.onDeviceAreaSuccess(result, areaName)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                ProgressUtil.hideLoading()
                // The toast shows the raw error code, not the message.
                ToastUtil.shortToast(context, errorCode)
                mView.onDeviceAreaError()
            }
        })
    }


    fun onDevNameChanged(devId: String, newName: String) {
        ProgressUtils.showLoadingViewFullPage(context)
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        // A Sig Mesh device is renamed through its mesh, which is looked up by meshId. A devId
        // with no cached bean takes the plain device path below.
        if (deviceBean != null && deviceBean.isSigMesh) {
            val meshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.meshId)
            meshDevice.renameMeshSubDev(devId, newName, object : IResultCallback {
                override fun onSuccess() {
                    ProgressUtils.hideLoadingViewFullPage()
                    mView.onRenameSuccess(newName, devId)
                }

                // A failed rename only shows a toast with the error text, so the view keeps the
                // old name.
                override fun onError(code: String?, error: String?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    ToastUtil.shortToast(context, error)
                }
            })
        } else {
            val device = TuyaHomeSdk.newDeviceInstance(devId)
            device?.renameDevice(newName, object : IResultCallback {
                override fun onSuccess() {
                    ProgressUtils.hideLoadingViewFullPage()
                    mView.onRenameSuccess(newName, devId)
                }

                override fun onError(code: String?, error: String?) {
                    ProgressUtils.hideLoadingViewFullPage()
                    ToastUtil.shortToast(context, error)
                }
            })
        }
    }
}
