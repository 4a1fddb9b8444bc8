/*
 * Shows the device monitor inside a home tab. onCreateView builds a MonitorUiController on the
 * hosting activity, attaches its content and wires three LiveData streams of MonitorInfoViewModel
 * to it: counts go to invalidate and stop the refresh, the project id goes to setProjectId, and a
 * failure load state stops the refresh. The controller calls back through IMonitorView to read the
 * last counts and to ask for new ones. Tab entry is reported on resume while visible and each time
 * the tab is shown again.
 */
package com.tuya.smart.lighting.monitor.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tuya.smart.lighting.monitor.ui.R
import com.tuya.smart.lighting.monitor.ui.viewmodel.BaseViewModel
import com.tuya.smart.lighting.monitor.ui.viewmodel.MonitorInfoViewModel
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor
import com.tuyasmart.stencil.base.activity.BaseActivity

/**
 * The device monitor as a tab of the home (listed in assets/home_tab_config.json): hosts
 * MonitorUiController and feeds it from MonitorInfoViewModel.
 */
class MonitorFragment : Fragment(), IMonitorView {

    private var viewModel: MonitorInfoViewModel? = null
    private var uiController: MonitorUiController? = null
    /**
     * Last counts the view model delivered; null until the first one arrives, and returned as is
     * by getDeviceMonitorInfo.
     */
    private var monitorInfo: DeviceCountMonitor? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = ViewModelProvider(this).get(MonitorInfoViewModel::class.java)
        viewModel = model
        val controller = MonitorUiController(requireActivity(), this)
        uiController = controller
        controller.addContentView()
        // The controller attaches the chart only in a stencil BaseActivity; the home shell is a
        // plain AppCompatActivity, so the chart goes in here.
        if (requireActivity() !is BaseActivity) {
            // commitAllowingStateLoss lets the transaction run even if the activity has already
            // saved its state.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_holder, controller.energyChartFragment).commitAllowingStateLoss()
        }
        // The observers are bound to viewLifecycleOwner, so they are dropped with the view and not
        // doubled when the view is created again.
        model.deviceCountMonitor.observe(viewLifecycleOwner, Observer {
            monitorInfo = it
            controller.invalidate(it)
            controller.stopRefresh()
        })
        model.projectIdLiveData.observe(viewLifecycleOwner, Observer { controller.setProjectId(it) })
        model.loadState.observe(viewLifecycleOwner, Observer {
            if (it == BaseViewModel.STATE_FAILURE) controller.stopRefresh()
        })
        return controller.getRootView()
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab is skipped here; onHiddenChanged reports entry once it is shown.
        if (!isHidden) uiController?.onTabEnter()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) uiController?.onTabEnter()
    }

    override fun getDeviceMonitorInfo(): DeviceCountMonitor? = monitorInfo

    override fun requestMonitorInfo() {
        viewModel?.getMonitorInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller belongs to the view and is dropped with it; the view model outlives the
        // view and is released only in onDestroy.
        uiController = null
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.onDestroy()
        viewModel = null
    }
}
