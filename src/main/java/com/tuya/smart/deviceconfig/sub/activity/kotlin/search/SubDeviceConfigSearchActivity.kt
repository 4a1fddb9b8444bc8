/*
 * Runs the screen that searches for devices joining a gateway. The gateway id comes in through the
 * intent extra set by actionStart, and the presenter is told to scan that gateway while a ripple
 * animation plays. Each device the presenter reports arrives in showScanResult, which either drops
 * a small icon-and-name tile at the given rectangle or, without a rectangle, only updates the
 * count text. The first placed tile stops the ripple, hides the help link and reveals the complete
 * button. Pressing complete stops the scan and, if the shared bind manager holds any devices,
 * hands them to the connected-devices screen.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.ConfigDeviceListManager
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.view.RippleView
import com.tuya.smart.deviceconfig.ez.presenter.EzBindDeviceManager
import com.tuya.smart.deviceconfig.lighting.ConnectedDevicesActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.sub.activity.kotlin.help.SubDeviceConfigHelpListActivity
import com.tuyasmart.stencil.utils.ActivityUtils

/**
 *  <p>
 *      搜索子设备配网
 *
 *      exp.
 *      com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity.actionStart(context,gatewayId)
 *
 */
class SubDeviceConfigSearchActivity : DefaultBaseActivityImpl<SubDeviceConfigSearchPresenter>(), Contract.View {

    /**
     * Read from the intent and stays null when the caller passed no id; in that case no scan is
     * started and the help screen receives null as well.
     */
    private var mGatewayId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.config_activity_sub_device_config_search
    }

    override fun initPresenter() {
        mPresenter = SubDeviceConfigSearchPresenter(this, this)
    }

    override fun initData() {
        getGatewayIdByIntent()
    }

    override fun initTitle() {
        initToolbar()
        setTitle(R.string.config_sub_device_search_config_title)
    }

    override fun initView() {
        // Scanning starts as soon as the view is set up, so mGatewayId must already hold the
        // intent value; if it is null, only the animation runs.
        startSearchConfig()
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.mConfigSeeHelp).setOnClickListener {
            SubDeviceConfigHelpListActivity.actionStart(this, mGatewayId)
        }
        // showScanResult makes this button visible when a tile is placed; pressing it hides the
        // button again, stops both the scan and the ripple, then tries to open the list of
        // connected devices.
        findViewById<Button>(R.id.mBtComplete).setOnClickListener {
            findViewById<Button>(R.id.mBtComplete).visibility = View.GONE
            setTitle(R.string.config_nearby_add_device_title)
            stopSearchConfig()
            gotoConnectedDevicesActivity()
        }

        setDisplayLeftFirstIcon { finish() }
    }
    /**
     * Reads the devices collected by EzBindDeviceManager rather than the presenter's own results,
     * and passes the list through ConfigDeviceListManager instead of the intent; with a null or
     * empty list nothing opens and the user stays on this screen.
     */
    private fun gotoConnectedDevicesActivity() {
        val deviceList = EzBindDeviceManager.getInstance().devList
        if (deviceList != null && !deviceList.isEmpty()) {
            val intent = Intent(this, ConnectedDevicesActivity::class.java)
            ConfigDeviceListManager.setDeviceList(deviceList)
            intent.putExtra("isContinueUpdating", false)
            ActivityUtils.startActivityForResult(this as Activity?, intent, 911, 0, true)
        }

    }

    /**
     * Called by the presenter once for each newly found device; totalSize counts every new device,
     * including those that got no rectangle.
     */
    override fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int) {
        // A null rect means no free spot was found, so no tile is drawn and only the count text
        // below changes.
        if (rect != null) {
            // wrap content
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // show free device
            val showView = View.inflate(this, R.layout.config_item_free_device, null)
            val mConfigScanImg: SimpleDraweeView = showView.findViewById(R.id.config_scan_img)
            val mConfigScanName: TextView = showView.findViewById(R.id.config_scan_name)
            if (!TextUtils.isEmpty(configBean.deviceConfigIcon)) {
                mConfigScanImg.setImageURI(configBean.deviceConfigIcon)
            }
            if (!TextUtils.isEmpty(configBean.deviceConfigName)) {
                mConfigScanName?.setText(configBean.deviceConfigName)
            }
            // Positions the tile by margins inside the container: for a rect with left 200 and top
            // 50, the tile sits 210 px from the left and 50 px from the top.
            params.setMargins(rect.left + 10, rect.top, 10, 0)
            findViewById<RelativeLayout>(R.id.mRlRectContainer).addView(showView, params);
            // Once a tile appears, the complete button replaces the help link and the searching
            // ripple stops, but the scan itself keeps running.
            findViewById<Button>(R.id.mBtComplete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mConfigSeeHelp).visibility = View.GONE
            findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation();
        }
        // The count is formatted into the success string, so the third device fills the tip with
        // 3.
        findViewById<TextView>(R.id.mConfigFreeTip).setText(String.format(getString(R.string.config_sub_device_search_config_success_tip), totalSize))
    }

    private fun startSearchConfig() {
        findViewById<RippleView>(R.id.mRippleView).startRippleAnimation();
        // The scan only starts when a gateway id is present.
        mGatewayId?.let { mPresenter?.startScanGWSubDevice(it) }
    }

    private fun stopSearchConfig() {
        findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation();
        mPresenter?.stopScanGWSubDevice()
    }

    private fun getGatewayIdByIntent() {
        mGatewayId = intent.getStringExtra(GATEWAY_ID)
    }

    companion object {
        private const val GATEWAY_ID = "gateway_id"
        /**
         * Puts the gateway id, which may be null, under the extra key that getGatewayIdByIntent
         * reads back.
         */
        fun actionStart(ctx: Context, gatewayId: String?) {
            val intent = Intent(ctx, SubDeviceConfigSearchActivity::class.java)
            intent.putExtra(GATEWAY_ID, gatewayId)
            ctx.startActivity(intent)
        }
    }
}
