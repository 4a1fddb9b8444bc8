/*
 * Presents the paged device list of one lighting area and handles the actions taken on its rows. A
 * refresh or load-more request goes through the area instance, and each returned page is passed to
 * a computation-thread runnable together with this presenter. Row state lives in resultData and
 * resultMap, and notifyItemData rebuilds a row from the SDK's cached device data. Listeners are
 * registered in init and must be removed in onDestroy. Per-row actions cover opening the panel,
 * toggling the switch, rejoining the area group and moving devices to another area.
 */
package com.tuya.smart.lighting.presenter

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.commonbiz.api.family.AbsFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.interior.device.bean.DeviceRespBean
import com.tuya.smart.lighting.R
import com.tuya.smart.lighting.bean.DeviceListWrapperBean
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.lighting.sdk.api.DeviceAreaObserver
import com.tuya.smart.lighting.sdk.api.ILightingArea
import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary
import com.tuya.smart.lighting.sdk.bean.FilterGroup
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean
import com.tuya.smart.lighting.sdk.bean.TransferResultSummary
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener
import com.tuya.smart.lighting.view.IDeviceListView
import com.tuya.smart.lighting.widget.device.model.AreaPowerModel
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil

import kotlin.LazyThreadSafetyMode

/**
 * The context is used for loading views, dialogs, toasts and strings. onItemClickListener casts it
 * to Activity, so it must be one for that action.
 */
class DeviceListPresent(val areaId: Long, val mView: IDeviceListView, val context: Context) : BasePresenter() {

    /**
     * Built without synchronization on first access. init uses it, so it already exists once
     * construction ends.
     */
    internal val mDeviceService by lazy(LazyThreadSafetyMode.NONE) {
        createDeviceService()
    }

    private var handler = Handler(Looper.getMainLooper())

    /**
     * Created only when a row is first opened through onItemClickListener.
     */
    private val mAbsPanelCallerService by lazy (LazyThreadSafetyMode.NONE) {
        createAbsPanelCallerService()
    }

    /**
     * Binds to the home id that is current at first access and to the area id. Being lazy, it
     * keeps that home id even if the current home changes later.
     */
    private val deviceUseCase: ILightingArea by lazy {
        TuyaLightingKitSDK.getInstance().newAreaInstance(mAbsFamilyService.currentHomeId, areaId)
    }

    private val mAbsFamilyService by lazy(LazyThreadSafetyMode.NONE) {
        MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService::class.java.getName()) as AbsFamilyService
    }

    /**
     * Only read and written through the getter and setter below; this class never sets it itself.
     */
    private var isAreaDeviceChange: Boolean = false

    /**
     * Copied from each page's isEnd. Once true, loadMore stops requesting until getDeviceList
     * resets it.
     */
    private var isLoadEnd: Boolean = false

    /**
     * Guards against overlapping requests. Each success and error callback clears it, so a request
     * that never calls back would block every later one.
     */
    private var isLoading: Boolean = false

    /**
     * Paging cursor. It starts at "1" for the first page and is replaced by the key the server
     * returns with each page.
     */
    private var offsetKey: String = "1"

    /**
     * Page size sent with every list query.
     */
    private val limit = 20

    /**
     * Holds the last device summary list received by getTypeChooseData.
     */
    private var chooseData: List<AreaDeviceSummary>? = null

    private val onDeviceStatusListener = DeviceStatusListener(this)

    private val onDeviceServiceListener = DeviceServiceListener(this)

    private var areaModel: AreaPowerModel

    private val onDeviceAreaListener: DeviceAreaObserver = DeviceAreaListener(this)

    /**
     * Ordered rows for the list. Both collections are cleared on every refresh.
     */
    internal val resultData = ArrayList<DeviceListWrapperBean>()

    /**
     * Rows keyed by device id. notifyItemData only updates devices found here.
     */
    internal val resultMap = HashMap<String, DeviceListWrapperBean>()

    /**
     * These same listener instances are unregistered in onDestroy, so the fields must not be
     * reassigned.
     */
    init {
        mDeviceService.registerClientStatusListener(onDeviceStatusListener, null)
        mDeviceService.registerDeviceServiceListener(onDeviceServiceListener)
        TuyaLightingKitSDK.getInstance().InitTuyaBleConnector()
        TuyaLightingKitSDK.getInstance().areaObserverManager.registerDeviceAreaObserver(onDeviceAreaListener)
        areaModel = AreaPowerModel(context, mHandler)
    }

    fun getAreaDeviceChangeStatus(): Boolean {
        return isAreaDeviceChange
    }

    fun setAreaDeviceChangeStatus(isChangeOver: Boolean) {
        isAreaDeviceChange = isChangeOver
    }

    /**
     * Restarts paging from the first page and drops all current rows. The call is ignored while
     * any request is in flight. The loading view is hidden here only on error or a null result.
     */
    fun getDeviceList(tag: String?, isShowLoading: Boolean) {
        if (isLoading)
            return
        offsetKey = "1"
        isLoadEnd = false
        isLoading = true
        resultData.clear()
        resultMap.clear()
        if (isShowLoading)
            ProgressUtils.showLoadingViewFullPage(context)
        deviceUseCase.queryDeviceListInArea(tag, limit, offsetKey, object : ITuyaResultCallback<LightingDeviceListBean> {
            override fun onSuccess(result: LightingDeviceListBean?) {
                isLoading = false
                if (result != null) {
                    isLoadEnd = result.isEnd
                    offsetKey = result.offsetKey
                    // false tells the runnable that this page is the first page rather than an
                    // appended one.
                    transformData(result.devices, result.total, false)
                } else {
                    ProgressUtils.hideLoadingViewFullPage()
                }

            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                mView.onDevicesDataError()
                isLoading = false
            }

        })
    }

    /**
     * Moves row building off the calling thread. It passes the presenter so the runnable can reach
     * resultData and resultMap.
     */
    private fun transformData(devices: List<DeviceRespBean>, total: Int, isloadMore: Boolean) {
        ThreadEnv.computation().execute(TransformDataRunnable(this, devices, isloadMore, total))
    }

    /**
     * When the end has been reached it shows a toast; while a request is in flight it returns
     * silently. On error offsetKey stays the same, so the next call asks for the same page again.
     */
    fun loadMore(tag: String?) {
        if (isLoadEnd || isLoading) {
            if (isLoadEnd)
                ToastUtil.showToast(context, context.getString(R.string.lighting_no_more_data))
            return
        }
        isLoading = true
        deviceUseCase.queryDeviceListInArea(tag, limit, offsetKey, object : ITuyaResultCallback<LightingDeviceListBean> {
            override fun onSuccess(result: LightingDeviceListBean?) {
                isLoading = false
                if (result != null) {
                    isLoadEnd = result.isEnd
                    offsetKey = result.offsetKey
                    transformData(result.devices, result.total, true)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                isLoading = false
            }

        })

    }

    /**
     * Fetches per-type device summaries for the filter chooser. It caches them in chooseData
     * before handing them to the view.
     */
    fun getTypeChooseData() {
        ProgressUtils.showLoadingViewFullPage(context)
        deviceUseCase.queryDeviceSummary(object : ITuyaResultCallback<List<AreaDeviceSummary>> {
            override fun onSuccess(result: List<AreaDeviceSummary>) {
                ProgressUtils.hideLoadingViewFullPage()
                chooseData = result
                mView.onDevicesTypeChoose(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                ProgressUtils.hideLoadingViewFullPage()
            }
        })
    }

    /**
     * Synchronized so that rows are not updated in parallel. It returns null if the id is not in
     * resultMap or the SDK has no cached device, and otherwise changes the stored row in place.
     */
    @Synchronized fun notifyItemData(devId: String?): DeviceListWrapperBean? {
        if (!resultMap.containsKey(devId))
            return null
        val bean = resultMap[devId]
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        val clientParseBean = mDeviceService.updateDeviceParseData(deviceBean)
        if (deviceBean != null) {
            bean?.devId = deviceBean.devId
            bean?.deviceName = deviceBean.name
            bean?.iconUrl = deviceBean.iconUrl
            // A join status of 0 marks the device as having lost its master group. A null status
            // counts as no error.
            bean?.error = deviceBean.masterGroupJoinStatus != null && deviceBean.masterGroupJoinStatus.toInt() == 0
            bean?.online = deviceBean.isOnline
            // True only for a SIG mesh device with topoType 0 that is not SIG mesh Wi-Fi. For
            // example, isSigMesh=true, topoType=0, isSigMeshWifi=false gives true, while the same
            // device with topoType=1 gives false.
            bean?.sigMesh = !(!deviceBean.isSigMesh || deviceBean.topoType != 0 || deviceBean.isSigMeshWifi)
            bean?.switchStyle = clientParseBean.switchStatus
        } else {
            return null
        }
        return bean
    }

    fun onItemClickListener(devId: String, position: Int) {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        mAbsPanelCallerService.goPanel(context as Activity, deviceBean)
    }

    /**
     * Publishes the switch datapoints worked out from the cached device with no callback. The row
     * is then refreshed from the cache right away, without waiting for the device to reply.
     */
    fun onSwitchClickListener(devId: String, position: Int) {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        val clientParseBean = mDeviceService.updateDeviceParseData(deviceBean)
        val dps = clientParseBean.switchDpParseBean.dps
        mDeviceService.publishDps(devId, dps, null)
        val bean = notifyItemData(devId)
        if (bean != null)
            mView.onSwitchChangeListener(bean, position)
    }

    /**
     * Only confirming the dialog starts the rejoin. Both buttons return true.
     */
    fun onErrorClickListener(devId: String, position: Int) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.resources.getString(R.string.lighting_device_list_device_master_group_lost_tip),
                context.resources.getString(R.string.ty_confirm), context.resources.getString(R.string.ty_cancel), object : BooleanConfirmAndCancelListener {
            override fun onConfirm(o: Any?): Boolean {
                devDpPowerSave(devId, position)
                return true
            }

            override fun onCancel(o: Any?): Boolean {
                return true
            }
        })
    }

    /**
     * Shows a full-page loading view that only the transfer callbacks hide. The device must be in
     * the SDK cache, or the !! throws.
     */
    private fun devDpPowerSave(devId: String, position: Int) {
        ProgressUtils.showLoadingViewFullPage(context)
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        val devList = ArrayList<DeviceBean>()
        devList.add(deviceBean!!)
        // topoType 0 devices are put back into the area group over the local connection, others remotely
        if (deviceBean.topoType == 0)
            goLocal(devId, devList, position)
        else
            goRemote(devId, devList, position)
    }

    /**
     * Looks up the family service again, so it uses the home id that is current at call time.
     * Whatever the summary says, handleResult clears the row's error flag and pushes the row to
     * the view.
     */
    private fun goRemote(devId: String, devList: ArrayList<DeviceBean>, position: Int) {
        val service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService
        TuyaLightingKitSDK.getInstance().newAreaInstance(service.currentHomeId, areaId).putRemoteConnectDevicesInAreaGroup(devList, object : DefaultDeviceTransferListener() {
            override fun handleResult(transferResultSummary: TransferResultSummary?) {
                ProgressUtils.hideLoadingViewFullPage()
                val deviceListWrapperBean = notifyItemData(devId)
                if (deviceListWrapperBean != null) {
                    deviceListWrapperBean.error = false
                    mView.onErrorChangeListener(deviceListWrapperBean, position)
                }
            }

            override fun onResult(filterGroups: MutableList<FilterGroup>?) {

            }

            // Shows the error code, not the message, as the toast text.
            override fun onError(errorMsg: String?, errorCode: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                ToastUtil.showToast(context, errorCode)
            }

        })
    }

    /**
     * Same flow as goRemote, but it uses the local-connection transfer.
     */
    private fun goLocal(devId: String, devList: ArrayList<DeviceBean>, position: Int) {
        val service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService::class.java.name) as AbsFamilyService
        TuyaLightingKitSDK.getInstance().newAreaInstance(service.currentHomeId, areaId).putLocalConnectDevicesInAreaGroup(devList, object : DefaultDeviceTransferListener() {
            override fun handleResult(transferResultSummary: TransferResultSummary?) {
                ProgressUtils.hideLoadingViewFullPage()
                val deviceListWrapperBean = notifyItemData(devId)
                if (deviceListWrapperBean != null) {
                    deviceListWrapperBean.error = false
                    mView.onErrorChangeListener(deviceListWrapperBean, position)
                }
            }

            override fun onResult(filterGroups: MutableList<FilterGroup>?) {

            }

            override fun onError(errorMsg: String?, errorCode: String?) {
                ProgressUtils.hideLoadingViewFullPage()
                ToastUtil.showToast(context, errorCode)
            }

        })
    }

    /**
     * An empty id list fails at once and sends no request. The area instance is keyed by the
     * current project id and the target areaId parameter, which hides this presenter's own areaId.
     */
    fun saveAreaExist(areaId: Long, areaName: String, devIds: List<String>) {
        if (devIds.isEmpty()) {
            mView.onPartitionFailure()
            ToastUtil.showToast(context, context.resources.getString(R.string.cl_transfer_devices_error))
            return
        }
        TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().currentProjectId, areaId).transferDevices(devIds, object : DefaultDeviceTransferListener() {
            override fun handleResult(transferResultSummary: TransferResultSummary?) {
                mView.onPartitionSuccess()
            }

            override fun onResult(filterGroups: MutableList<FilterGroup>?) {
            }

            override fun onError(errorMsg: String?, errorCode: String?) {
                ToastUtil.shortToast(context, errorCode)
                mView.onPartitionFailure()
            }

        })
    }

    /**
     * Clears rows and pending handler callbacks, then removes the three listeners registered in
     * init. It destroys the device service last, after its listeners are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        resultMap.clear()
        handler.removeCallbacksAndMessages(null)
        mDeviceService.unregisterClientStatusListener(onDeviceStatusListener, null)
        mDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener)
        TuyaLightingKitSDK.getInstance().areaObserverManager.unregisterDeviceAreaObserver(onDeviceAreaListener)
        mDeviceService.onDestroy()
    }
}
