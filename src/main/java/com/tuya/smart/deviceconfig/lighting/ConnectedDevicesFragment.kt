/*
 * Shows the devices just configured as a list the user can choose from, and sends the chosen ones
 * into an area. transformData builds each row from the device's cached DeviceBean and its parsed
 * switch data and stores it in resultData, the same list object the adapter draws. chooseData
 * holds the chosen rows and drives the choose-all icon and the count on the next button. Arguments
 * are read in onAttach before onCreate uses them, and onCreate builds the first rows before
 * initView gives resultData to the adapter. A device status listener registered in onCreate
 * refreshes rows until onDestroy. While loading, the next button acts as stop; without an area id
 * it opens an area picker, and with one it saves straight into that area.
 */
package com.tuya.smart.deviceconfig.lighting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.api.AbsDeviceService
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener
import com.tuya.smart.deviceconfig.ConfigDeviceListManager
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK
import com.tuya.smart.multileveldialog.api.OnMultiLevelChooseListener
import com.tuya.smart.multileveldialog.dialog.MultiLevelChooseDialog
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import java.util.Timer
import java.util.TimerTask

import org.chromium.base.ThreadUtils

private const val CONNECT_DEVICES_CHOOSE_ALL = "CONNECT_DEVICES_CHOOSE_ALL"

private const val CONNECT_DEVICES_CHOOSE_AREA = "CONNECT_DEVICES_CHOOSE_AREA"

private const val IS_CONTINUE_UP_LOADING = "IS_CONTINUE_UP_LOADING"

class ConnectedDevicesFragment : Fragment(), IConnectedDeviceClickListener, IConnectedDevicesView {

    private val presenter: ConnectedDevicesPresenter by lazy(LazyThreadSafetyMode.NONE) { ConnectedDevicesPresenter(requireContext(), this) }
    /**
     * When set, rows built by transformData start chosen and rebuildRows marks every row chosen.
     */
    private var isChooseAll = false 
    /**
     * -1 means there is no target area: the next button then reads go_next and opens the area
     * picker instead of adding to this area.
     */
    private var currentAreaId: Long = -1
    /**
     * True while devices are still loading; rows then hide their choose boxes and the next button
     * acts as stop.
     */
    private var isShowLoading = false
    private var adapter: ConnectedDevicesAdapter? = null
    private var dialog: MultiLevelChooseDialog? = null
    private var onAreaSuccessListener: ISetAreaSuccessDevices? = null
    private var handler = Handler(Looper.getMainLooper())
    private var loadingTimer: Timer? = null
    /**
     * This is the adapter's datas list too, so setData on the adapter also refills it.
     */
    private var resultData: ArrayList<ConnectedDevicesBean> = ArrayList<ConnectedDevicesBean>()
    /**
     * Holds the chosen rows. onItemClickListener matches them by object, while notifyItemData and
     * rebuildRows match them by devId.
     */
    private var chooseData: ArrayList<ConnectedDevicesBean> = ArrayList<ConnectedDevicesBean>()
    /**
     * The next button's label, set in onCreate; the button shows it followed by the chosen count
     * in brackets, such as (2) when two rows are chosen.
     */
    private lateinit var next: String
    private val mDeviceService: AbsDeviceService by lazy(LazyThreadSafetyMode.NONE) {
        MicroServiceManager.getInstance().findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name)
    }

    /**
     * Each callback rebuilds the row from the cache at once and posts the redraw to the main
     * looper, where adapter changes are made.
     */
    private val onDeviceStatusListener = object : OnDeviceStatusListener {

        override fun onStatusChanged(devId: String, status: Boolean) {
            val info = notifyItemData(devId)
            handler.post { info?.let { adapter?.notifyItemStatusChange(info) } }
        }

        override fun onDevInfoUpdate(devId: String) {
            val info = notifyItemData(devId)
            handler.post { info?.let { adapter?.notifyItemStatusChange(info) } }
        }

        override fun onDpUpdate(devId: String, dpStr: String) {
            val info = notifyItemData(devId)
            handler.post { info?.let { adapter?.notifyItemStatusChange(info) } }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments keep the defaults: nothing chosen in advance, no area, not loading.
        arguments?.let {
            isChooseAll = it.getBoolean(CONNECT_DEVICES_CHOOSE_ALL, false)
            currentAreaId = it.getLong(CONNECT_DEVICES_CHOOSE_AREA, -1)
            isShowLoading = it.getBoolean(IS_CONTINUE_UP_LOADING, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        next = if (currentAreaId == -1L) {
            resources.getString(R.string.go_next)
        } else {
            resources.getString(R.string.add)
        }
        mDeviceService.registerClientStatusListener(onDeviceStatusListener, null)
        resultData.clear()
        // Choose boxes are hidden while loading, so rows start with isShowChoose set to false in
        // that case.
        val transformData = transformData(ConfigDeviceListManager.getDeviceList(), !isShowLoading)
        resultData.addAll(transformData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_connected_devices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * true shows the list and bottom bar and hides the empty view, and false does the reverse.
     * Each lookup goes through view?, so nothing happens before the view exists.
     */
    fun setVisibility(visibility: Boolean) {
        if (visibility) {
            view?.findViewById<View>(R.id.config_device_empty)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.config_connected_devices_fragment_rv)?.visibility = View.VISIBLE
            view?.findViewById<RelativeLayout>(R.id.config_connected_devices_fragment_rl)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.config_device_empty)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.config_connected_devices_fragment_rv)?.visibility = View.GONE
            view?.findViewById<RelativeLayout>(R.id.config_connected_devices_fragment_rl)?.visibility = View.GONE
        }
    }

    /**
     * Switches the bottom bar between loading mode (progress bar, no choose-all icon, stop label)
     * and normal mode.
     */
    internal fun isShowLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressBar>(R.id.pb)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_all_tv)?.text =
                    requireContext().resources.getString(R.string.ty_lighting_loading_device)
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv)?.text =
                    requireContext().resources.getString(R.string.ty_lighting_stop_loading)
            // After 60 * 1000 ms the loading state ends as if stop had been tapped. The work is
            // hopped to the UI thread because it touches views. Each call with show = true
            // replaces any earlier timer.
            loadingTimer?.cancel()
            val timer = Timer()
            loadingTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        if (loadingTimer === timer && view != null) {
                            onAreaSuccessListener?.stopLoading()
                            isShowLoading = false
                            isShowLoading(isShowLoading)
                        }
                    }
                }
            }, 60 * 1000L)
        } else {
            loadingTimer?.cancel()
            loadingTimer = null
            requireView().findViewById<ProgressBar>(R.id.pb)?.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_all_tv)?.text =
                    requireContext().resources.getString(R.string.dev_choose_all)
            // Rows are rebuilt from the config list with choose boxes shown; a row is chosen when
            // isChooseAll is set or it was chosen before.
            val transformData = rebuildRows()
            adapter?.setData(transformData)
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv)?.text = "$next(${chooseData.size})"
        }
    }

    private fun initView() {
        // resultData is passed by reference, so the adapter and this fragment share one list.
        adapter = ConnectedDevicesAdapter(requireContext(), resultData, this)
        requireView().findViewById<RecyclerView>(R.id.config_connected_devices_fragment_rv).layoutManager =
                LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.config_connected_devices_fragment_rv).adapter = adapter

        // Sets the bar to the mode from the arguments; when that is false, the rows are also
        // rebuilt with choose boxes at once.
        isShowLoading(isShowLoading)
        if (isChooseAll) {
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                    .setImageResource(R.drawable.dev_choose)
        } else {
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                    .setImageResource(R.drawable.dev_unchoose)
        }
        requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv).setOnClickListener {
            // Equal sizes mean everything is chosen, so the tap clears all; otherwise it chooses
            // all. For example, 3 rows with 2 chosen become 3 chosen and the label shows (3),
            // while a tap with all 3 chosen clears them and shows (0). An empty list counts as all
            // chosen.
            if (chooseData.size == resultData.size) {
                chooseData.clear()
                isChooseAll = false
                adapter?.setChoose(false)
                requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv).text =
                        "$next(0)"
                requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                        .setImageResource(R.drawable.dev_unchoose)
            } else {
                chooseData.clear()
                chooseData.addAll(resultData)
                isChooseAll = true
                adapter?.setChoose(true)
                requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv).text =
                        "$next(${chooseData.size})"
                requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                        .setImageResource(R.drawable.dev_choose)
            }
        }
        requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv).setOnClickListener {
            // While loading, the button is a stop control: the listener is told to stop, normal
            // mode begins and the rows are rebuilt with choose boxes.
            if (isShowLoading) {
                onAreaSuccessListener?.stopLoading()
                isShowLoading = !isShowLoading
                isShowLoading(isShowLoading)
                val transformData = rebuildRows()
                adapter?.setData(transformData)
            } else {
                // With nothing chosen, the tap does nothing. Without an area, the presenter loads
                // the area data, which comes back in onDialogDataSuccess. With an area, the chosen
                // ids are saved there under the area's cached name.
                if (chooseData.size > 0) {
                    if (currentAreaId == -1L) {
                        presenter.loadingDialogData()
                    } else {
                        val ids = ArrayList<String>()
                        for (data in chooseData) {
                            ids.add(data.devId)
                        }
                        val currentArea = TuyaLightingKitSDK.getInstance()
                            .newAreaInstance(ProjectManager.getInstance().currentProjectId, currentAreaId)
                        val areaBeanCache = currentArea.getCurrentAreaBeanCache()
                        presenter.saveDeviceInArea(currentAreaId, areaBeanCache.name, ids, true)
                    }
                }
            }
        }

        // This button belongs to the empty view, and its tap is passed to the listener.
        requireView().findViewById<Button>(R.id.bt_complete)?.apply {
            setOnClickListener {
                onAreaSuccessListener?.onEmptyClick()
            }
        }

    }

    /**
     * Replaces all rows and drops every choice. The label and icon are reset only outside loading
     * mode, because in loading mode the label shows the stop text.
     */
    fun updateDevData(data: List<DeviceBean>, isShowChoose: Boolean) {
        chooseData.clear()
        resultData.clear()
        isChooseAll = false
        val transformData = transformData(data, isShowChoose)
        resultData.addAll(transformData)
        adapter?.setData(transformData)
        if (!isShowLoading) {
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv)?.apply {
                text = "$next(0)"
            }
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)?.apply {
                setImageResource(R.drawable.dev_unchoose)
            }
        }
    }

    fun setListener(listener: ISetAreaSuccessDevices) {
        onAreaSuccessListener = listener
    }

    /**
     * Builds rows from fresh cache lookups by devId and skips devices the home cache lacks. A row
     * is marked as an error when masterGroupJoinStatus is 0. It counts as SIG mesh only when the
     * device is SIG mesh with topoType 0 and not SIG mesh Wi-Fi. It starts chosen only when
     * isChooseAll is set.
     */
    private fun transformData(data: List<DeviceBean>, isShowChoose: Boolean): ArrayList<ConnectedDevicesBean> {
        val list = ArrayList<ConnectedDevicesBean>()
        if (!data.isNullOrEmpty()) {
            for (b in data) {
                val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(b.devId)
                deviceBean?.let {
                    val parseBean = mDeviceService.updateDeviceParseData(deviceBean)
                    val devicesBean = ConnectedDevicesBean()
                    devicesBean.devId = deviceBean.devId
                    devicesBean.deviceName = deviceBean.name
                    devicesBean.iconUrl = deviceBean.iconUrl
                    devicesBean.setError(deviceBean.masterGroupJoinStatus != null && deviceBean.masterGroupJoinStatus == 0)
                    devicesBean.setOnline(deviceBean.isOnline)
                    devicesBean.isSigMesh = deviceBean.isSigMesh && deviceBean.topoType == 0 && !deviceBean.isSigMeshWifi
                    devicesBean.switchStyle = parseBean.switchStatus
                    devicesBean.isChoose = isChooseAll 
                    devicesBean.isShowChoose = isShowChoose
                    list.add(devicesBean)
                }
            }
        }
        return list
    }

    /**
     * Runs after the adapter has flipped isChoose. Unchoosing removes the bean and clears
     * choose-all. Choosing adds the bean once and sets choose-all when every row is chosen; for
     * example, choosing the third of 3 rows makes 3 == 3. The count label stays as it is while
     * loading.
     */
    override fun onItemClickListener(devBean: ConnectedDevicesBean, position: Int, isChoose: Boolean) {
        if (!isChoose) {
            chooseData.remove(devBean)
            isChooseAll = false
            requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                    .setImageResource(R.drawable.dev_unchoose)
        } else {
            if (!chooseData.contains(devBean)) {
                chooseData.add(devBean)
                if (chooseData.size == resultData.size) {
                    isChooseAll = true
                    requireView().findViewById<ImageView>(R.id.config_connected_devices_choose_all_iv)
                            .setImageResource(R.drawable.dev_choose)
                }
            }
        }
        if (!isShowLoading) {
            requireView().findViewById<TextView>(R.id.config_connected_devices_choose_next_tv).text =
                    "$next(${chooseData.size})"
        }

    }

    /**
     * Opens a rename dialog filled with the current name; the presenter renames the device, and
     * onRenameSuccess then updates the row.
     */
    override fun onItemNameChangeListener(devBean: ConnectedDevicesBean, position: Int) {
        FamilyDialogUtils.showInputDialogNotEmpty(
            requireContext(),
            requireContext().resources.getString(R.string.ty_update_name),
            "",
            "",
            devBean.deviceName,
            object : FamilyDialogUtils.SaveListener {
                override fun onConfirm(name: String): Boolean {
                    presenter.onDevNameChanged(devBean.devId, name)
                    return true
                }

                override fun onCancel() {
                }
            }
        )
    }

    /**
     * Publishes the switch data points parsed from the cached device. It then rebuilds the row
     * from the cache and redraws it at position, if that row still holds this device.
     */
    override fun onSwitchClickListener(devBean: ConnectedDevicesBean, position: Int) {
        val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.devId)
        val parseData = mDeviceService.updateDeviceParseData(deviceBean)
        val switchBean = parseData.switchDpParseBean
        val dp = switchBean.dps
        mDeviceService.publishDps(devBean.devId, dp, null)
        notifyItemData(devBean.devId)?.let { adapter?.notifyPositionDataChange(it, position) }
    }

    /**
     * Refreshes the matching bean in resultData in place, takes isChoose from chooseData by devId,
     * and returns the bean. Returns null when the id is not listed or the home cache has no such
     * device.
     */
    fun notifyItemData(devId: String): ConnectedDevicesBean? {
        for (data in resultData) {
            if (data.devId == devId) {
                val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
                val parseData = mDeviceService.updateDeviceParseData(deviceBean)
                deviceBean?.let {
                    data.devId = deviceBean.devId
                    data.deviceName = deviceBean.name
                    data.iconUrl = deviceBean.iconUrl
                    data.setError(deviceBean.masterGroupJoinStatus != null && deviceBean.masterGroupJoinStatus == 0)
                    data.setOnline(deviceBean.isOnline)
                    data.isSigMesh = deviceBean.isSigMesh && deviceBean.topoType == 0 && !deviceBean.isSigMeshWifi
                    data.switchStyle = parseData.switchStatus
                    data.isChoose = chooseData.any { it.devId == devId }
                    return data
                }
            }
        }
        return null
    }

    /**
     * Rows are rebuilt with new bean objects, so the chosen ids are saved before chooseData is
     * cleared and then used to choose the matching new beans. For example, with a and b chosen and
     * c newly loaded, a and b stay chosen and c does not, unless isChooseAll is set.
     */
    private fun rebuildRows(): ArrayList<ConnectedDevicesBean> {
        val chosenIds = chooseData.map { it.devId }
        val transformData = transformData(ConfigDeviceListManager.getDeviceList(), true)
        resultData.clear()
        resultData.addAll(transformData)
        chooseData.clear()
        for (bean in transformData) {
            if (isChooseAll || chosenIds.contains(bean.devId)) {
                bean.isChoose = true
                chooseData.add(bean)
            }
        }
        return transformData
    }

    /**
     * Cancels the timer so it cannot fire after the view is gone.
     */
    override fun onDestroyView() {
        loadingTimer?.cancel()
        loadingTimer = null
        super.onDestroyView()
    }

    /**
     * Drops posted row redraws and stops device status updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        mDeviceService.unregisterClientStatusListener(onDeviceStatusListener, null)
    }

    companion object {
        /**
         * onAttach reads these arguments back; a chooseAreaId of -1 means there is no target area.
         */
        @JvmStatic
        fun newInstance(
            isChooseAll: Boolean, chooseAreaId: Long, isLoading: Boolean
        ): ConnectedDevicesFragment {
            return ConnectedDevicesFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(CONNECT_DEVICES_CHOOSE_ALL, isChooseAll)
                    putLong(CONNECT_DEVICES_CHOOSE_AREA, chooseAreaId)
                    putBoolean(IS_CONTINUE_UP_LOADING, isLoading)
                }
            }
        }
    }

    /**
     * Shows the area picker; confirming saves the chosen device ids into the area picked.
     */
    override fun onDialogDataSuccess(result: List<SimpleAreaBean>) {
        val listener = object : OnMultiLevelChooseListener {

            override fun onVerify(bean: SimpleAreaBean) {
                val ids = ArrayList<String>()
                for (data in chooseData) {
                    ids.add(data.devId)
                }
                presenter.saveDeviceInArea(bean.areaId, bean.name, ids, false)
            }

            override fun onCancel() {
            }
        }
        dialog = MultiLevelChooseDialog(requireContext(), result, 0, 0, false, false, listener)
        dialog?.isShowUnArea(false)
        dialog?.show()
    }

    override fun onDeviceAreaError() {
        dialog?.dismiss()
    }

    /**
     * A null id list is passed on as an empty one, and the choice is cleared after a save.
     */
    override fun onDeviceAreaSuccess(result: List<String>?, areaName: String) {
        dialog?.dismiss()
        onAreaSuccessListener?.successDevice(result.orEmpty(), areaName)
        chooseData.clear()
    }

    override fun onRenameSuccess(newName: String, devId: String) {
        adapter?.notifyName(newName, devId)
    }

    /**
     * Saves the chosen devices into the current area, or finishes the host activity when nothing
     * is chosen.
     */
    fun setUpInChooseArea() {
        val ids = ArrayList<String>()
        for (data in chooseData) {
            ids.add(data.devId)
        }
        if (ids.isNotEmpty()) {
            val currentArea = TuyaLightingKitSDK.getInstance()
                .newAreaInstance(ProjectManager.getInstance().currentProjectId, currentAreaId)
            val areaBeanCache = currentArea.getCurrentAreaCache()
            presenter.saveDeviceInArea(currentAreaId, areaBeanCache.name, ids, true)
        } else {
            (context as Activity).finish()
        }
    }
}
