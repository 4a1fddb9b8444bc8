/*
 * Builds and drives a device-monitor screen from two inflated layouts: a root with a
 * swipe-to-refresh container, toolbar and permission overlay, and a content layout with count
 * labels, a category row and a slot for an energy chart fragment. Construction wires the refresh
 * listener, sends a first data request through IMonitorView, embeds the chart fragment and
 * installs the scroll listener that fades the toolbar. The host calls addContentView to place the
 * content inside the swipe layout, then passes results back through invalidate and stopRefresh.
 * onTabEnter checks the permission code again and requests fresh data.
 */
package com.tuya.smart.lighting.monitor.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.lighting.chart.fragment.EnergyChartFragment
import com.tuya.smart.lighting.monitor.ui.R
import com.tuya.smart.lighting.monitor.ui.utils.StatusBarUtil
import com.tuya.smart.lighting.monitor.ui.widget.GradientScrollView
import com.tuya.smart.lighting.sdk.bean.DeviceCountMonitor
import com.tuya.smart.lighting.sdk.identity.IdentityCacheManager
import com.tuya.smart.uispecs.component.SwipeToLoadLayout
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener
import com.tuya.smart.utils.CommonUtil
import com.tuyasmart.stencil.base.activity.BaseActivity

/**
 * The chart fragment is attached only when activity is a BaseActivity; monitorView supplies data
 * requests and the latest monitor info.
 */
class MonitorUiController(var activity: Activity, val monitorView: IMonitorView) {
    private val layoutInflater: LayoutInflater by lazy {  LayoutInflater.from(activity) }
    /**
     * invalidate clears every pending callback and message on this main-thread handler before it
     * redraws.
     */
    val handler = Handler(Looper.getMainLooper())
    private val monitorRootView: View by lazy { layoutInflater.inflate(R.layout.monitor_fragment_main, null) }
    /**
     * The count labels are looked up in contentView, not the root, so they are visible only after
     * addContentView.
     */
    private val allCountView: TextView by lazy { contentView.findViewById<TextView>(R.id.tv_all_count) }
    private val onlineCountView: TextView by lazy { contentView.findViewById<TextView>(R.id.tv_online_count) }
    private val offlineCountView: TextView by lazy { contentView.findViewById<TextView>(R.id.tv_offline_count) }
    private val abnormalCountView: TextView by lazy { contentView.findViewById<TextView>(R.id.tv_abnormal_count) }
    private val swipeLayout: SwipeToLoadLayout by lazy { monitorRootView.findViewById<SwipeToLoadLayout>(R.id.swipe_layout_container) }

    /**
     * Inflated with no parent, so it stays detached until addContentView puts it into the swipe
     * layout.
     */
    private val contentView: View by lazy { layoutInflater.inflate(R.layout.monitor_fragment_content, null) }
    private val deviceCategoryView: LinearLayout by lazy { contentView.findViewById<LinearLayout>(R.id.ll_category) }
    private val chartViewHolder: FrameLayout by lazy { contentView.findViewById<FrameLayout>(R.id.fl_holder) }
    private val moreView: View by lazy { contentView.findViewById<View>(R.id.iv_more) }
    private val emptyCategoryView: View by lazy { contentView.findViewById<View>(R.id.tv_empty_categories) }
    private val scrollView: GradientScrollView by lazy { contentView.findViewById<GradientScrollView>(R.id.sv_content)}
    private val toolBarView: View by lazy { monitorRootView.findViewById<View>(R.id.tool_bar_layout) }
    private val permissionDeniedView: View by lazy { monitorRootView.findViewById<View>(R.id.rl_permission_denied) }
    private val titleTextView: TextView by lazy {monitorRootView.findViewById<TextView>(R.id.toolbar_title)  }
    private var projectId: Long = 0L
    private var toolbarColor:Int = 0
    val energyChartFragment = EnergyChartFragment()

    /**
     * initRootView already calls requestMonitorInfo, so monitorView must accept requests while the
     * controller is still being built.
     */
    init {
        initRootView()
        initContentView()
        chartViewHolder.setOnClickListener {
            energyChartFragment.onEnergyChartClick()
        }

        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        chartViewHolder.setOnTouchListener { _, _ ->  false}
        initScrollView()
    }

    private fun initScrollView() {
        // The pixel value of the dp_100 resource, as a float; scrolling past it makes the toolbar
        // fully opaque.
        val maxHeight = activity.resources.getDimension(R.dimen.dp_100)
        scrollView.scrollViewListener = object : GradientScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: GradientScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                // At or above the top, alpha is 0, so the toolbar is fully transparent whatever
                // its RGB values.
                if (y <= 0) {
                    toolBarView.setBackgroundColor(Color.argb(0, 227, 29, 26))
                } else if (y > 0 && y <= maxHeight) {
                    //滑动距离占最大高度的百分比
                    val scale = y / maxHeight
                    //滑动到最大高度时，alpha=255
                    val alpha = 255 * scale
                    //由浅变深
                    if(scale > 0.5f) {
                        setToolbarColor(Color.BLACK)
                    } else {
                        setToolbarColor(Color.WHITE)
                    }
                    toolBarView.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
                } else {    //否则就在最非透明状态设置
                    toolBarView.setBackgroundColor(Color.argb(255, 255, 255, 255))
                }
            }
        }
    }

    /**
     * Caches the last color so repeated scroll events skip needless setTextColor calls.
     */
    fun setToolbarColor(color: Int) {
        if(toolbarColor == color) {
            return
        }
        toolbarColor = color
        titleTextView.setTextColor(toolbarColor)
    }




    fun initContentView() {
        if (activity is BaseActivity) {
            val transaction = (activity as BaseActivity).supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the replace run even after the activity has saved its
            // state, but then the change is not kept across a restore.
            transaction.replace(R.id.fl_holder, energyChartFragment).commitAllowingStateLoss()
        }

        // Opens the full category list, sent as a JSON string under "device_categories"; the tap
        // does nothing while the info or its list is null.
        moreView.setOnClickListener {
            val info = monitorView.getDeviceMonitorInfo()
            if (info != null) {
                if (info.categoryList != null) {
                    val intent = Intent(activity, DeviceCategoriesActivity::class.java)
                    intent.putExtra("device_categories", JSONArray.toJSONString(info.categoryList))
                    activity.startActivity(intent)
                }
            }
        }
    }

    private fun initRootView() {
        // Keeps the refresh indicator shown for 1000 ms after completion.
        swipeLayout.setRefreshCompleteDelayDuration(1000)
        swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                monitorView.requestMonitorInfo()
            }
        })
        monitorView.requestMonitorInfo()

        // The empty listener makes the overlay clickable, so taps do not reach the views behind
        // it.
        permissionDeniedView!!.setOnClickListener { }

        if (StatusBarUtil.isHomeSupportImmersiveStatusBar(activity)) {
            // With an immersive status bar, the toolbar is pushed down by the status bar height so
            // its content is not hidden under it.
            toolBarView!!.setPadding(0, CommonUtil.getStatusBarHeight(activity), 0, 0)
        }
        setToolbarColor(toolbarColor)
    }

    fun stopRefresh() {
        swipeLayout.isRefreshing = false
    }


    fun addContentView() {
        L.d(TAG, "addContentView")
        // Removing first keeps repeated calls from adding a second copy or failing because the
        // view already has a parent.
        swipeLayout.removeView(contentView)
        swipeLayout.addView(contentView)
        swipeLayout.setTargetView(contentView)
    }

    /**
     * Overwrites the four counts and rebuilds the category row from the same monitor object.
     */
    fun invalidate(deviceCountMonitor: DeviceCountMonitor) {
        handler.removeCallbacksAndMessages(null)
        allCountView.text = deviceCountMonitor.totalCount.toString()
        onlineCountView.text = deviceCountMonitor.onlineCount.toString()
        offlineCountView.text = deviceCountMonitor.offlineCount.toString()
        abnormalCountView.text = deviceCountMonitor.abnormalCount.toString()
        makeDeviceCategoryViews(deviceCountMonitor)
    }


    fun setProjectId(projectId: Long) {
        L.i(TAG, "projectId:" + projectId)
        this.projectId = projectId
        energyChartFragment.setProjectId(projectId)
        // The id is always stored; the fragment reloads at once only if it is attached.
        if (energyChartFragment.isAdded) {
            energyChartFragment.refresh()
        }
    }

    /**
     * For a non-empty list, exactly four cells are always built. With 2 categories, 2 are filled
     * and 2 stay blank. With 6, the first 4 are shown and the more button appears.
     */
    private fun makeDeviceCategoryViews(info: DeviceCountMonitor) {
        deviceCategoryView.removeAllViews()
        if (info.categoryList != null && info.categoryList.size > 0) {
            emptyCategoryView.visibility = View.GONE
            moreView.visibility = if (info.categoryList.size > 4) View.VISIBLE else View.GONE
            for (i in 0..3) {
                // Zero width with weight 1 splits the row evenly across the four cells; -2 is
                // WRAP_CONTENT height.
                val lp = LinearLayout.LayoutParams(0, -2)
                lp.weight = 1f
                val view = layoutInflater.inflate(R.layout.monitor_device_category_item, null)
                val iconView = view.findViewById<View>(R.id.iv_icon) as SimpleDraweeView
                val nameView = view.findViewById<View>(R.id.tv_name) as TextView
                val countView = view.findViewById<View>(R.id.tv_count) as TextView
                view.layoutParams = lp
                if (i <= info.categoryList.size - 1) {
                    val deviceCategoryCountBean = info.categoryList[i]
                    iconView.setImageURI(deviceCategoryCountBean.iconUrl)
                    nameView.text = deviceCategoryCountBean.name
                    countView.text = "${deviceCategoryCountBean.amount}"
                }
                deviceCategoryView.addView(view)
            }
        } else {
            moreView.visibility = View.GONE
            emptyCategoryView.visibility = View.VISIBLE
        }
    }

    fun getRootView(): View {
        return monitorRootView
    }

    fun onTabEnter() {
        // The overlay is shown when the cached identity lacks the "device_monitor" code; data is
        // still requested in either case.
        val permissionDenied =
            !IdentityCacheManager.getInstance().isContainsCode("device_monitor")
        permissionDeniedView.visibility = if (permissionDenied) View.VISIBLE else View.GONE
        if (permissionDenied) {
            if (StatusBarUtil.isHomeSupportImmersiveStatusBar(activity)) {
                val statusBarHeight: Int = CommonUtil.getStatusBarHeight(activity)
                // Pads the overlay by the status bar height, as is done for the toolbar.
                permissionDeniedView.setPadding(0, statusBarHeight, 0, 0)
            }
        }
        monitorView.requestMonitorInfo()

    }




    companion object {
        /**
         * Log tag used by addContentView and setProjectId.
         */
        val TAG = "MonitorUiController"
    }

}
