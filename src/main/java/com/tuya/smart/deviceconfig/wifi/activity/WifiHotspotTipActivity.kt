/*
 * Shows the user a list of suitable access points and helps them join a device hotspot, then
 * passes the token, SSID and password it was started with to DeviceWifiBindActivity in AP mode.
 * actionStart packs the three values as extras, and initData reads them back. The next button
 * either opens an in-app hotspot picker or sends the user to the system Wi-Fi settings. Returning
 * to the page (onRestart) or a successful connect reported through mWifiCallback moves on to the
 * next page. The callback is registered in initEvent and removed by openNextPage or onDestroy,
 * whichever runs first.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.wifi.ext.getSuitableAPList
import com.tuya.smart.deviceconfig.wifi.utils.Progress
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiFilter
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType
import com.tuya.smart.deviceconfig.wifi.view.ActionSheet
import com.tuya.smart.deviceconfig.wifi.view.WifiHotspotChooseView
import com.tuya.smart.utils.ToastUtil
import com.tuyasmart.stencil.adapter.RecycleViewDivider
import com.tuyasmart.stencil.adapter.TextAdapter
import com.tuyasmart.stencil.component.webview.config.GlobalConfig
/**
 * Each of these extension properties calls findViewById on every access, so the views are looked
 * up again each time and nothing is cached.
 */
private val android.app.Activity.mRvSSID: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRvSSID)
private val android.app.Activity.mBtNext: android.widget.TextView get() = findViewById(R.id.mBtNext)
private val android.app.Activity.mTvConfirm: android.widget.TextView get() = findViewById(R.id.mTvConfirm)

class WifiHotspotTipActivity : DefaultBaseActivityImpl<BasePresenter>() {

    override fun getLayoutId() = R.layout.config_wifi_activity_wifi_hotspot_tip

    // mSSID and mPassword are forwarded unchanged to the next page; the hotspot the user picks on
    // this screen is never written into them.
    private var mToken: String = ""
    private var mSSID: String = ""
    private var mPassword: String = ""

    override fun initData() {
        // These keys must match the extra names written in actionStart.
        mToken = intent.getStringExtra("token")
        mSSID = intent.getStringExtra("ssid")
        mPassword = intent.getStringExtra("password")
    }

    override fun initToolbar() {
        super.initToolbar()

        // The back icon only closes this page and does not open the bind page.
        setDisplayLeftFirstIcon {
            finish()
        }

        hideTitleBarLine()
    }

    override fun initView() {
        mRvSSID.layoutManager = LinearLayoutManager(this)
        val adapter = TextAdapter(this)
        adapter.layoutResId = R.layout.config_item_wifi_list_layout2
        // The list is filled once, when the view is created, from getSuitableAPList.
        adapter.setData(getSuitableAPList(this))
        mRvSSID.adapter = adapter
        mRvSSID.addItemDecoration(RecycleViewDivider(this, 1, R.drawable.config_item_recycle_line))
        mBtNext.setOnClickListener {
            // If a suitable network is available, the user picks it in the bottom sheet; otherwise
            // they are sent to the system Wi-Fi settings and the result is checked in onRestart.
            if (Wifi.hasSuitableWifi()) {
                showHotspot()
            } else {
                Wifi.openWifiSetting()
                mChangeWifi = true
            }
        }
        mTvConfirm.setOnClickListener {
            openNextPage()
        }
    }

    private var mChangeWifi = false

    // onRestart runs when the user comes back from the system settings or any other stopped state,
    // so the current connection is checked again.
    override fun onRestart() {
        super.onRestart()
        checkSSID()
    }

    override fun initEvent() {
        // init runs before the callback is added, so Wifi is set up before it can call back.
        Wifi.init(application)
        Wifi.addWifiCallback(mWifiCallback)
    }


    // An empty SSID (not connected) leaves the screen as it is. If AP mode is detected, the page
    // moves on at once. Otherwise the confirm button is shown and the next button is relabelled,
    // so the user can either go on by hand or try again.
    private fun checkSSID() {
        val ssid = Wifi.currentSSID()
        if (TextUtils.isEmpty(ssid)) {
            return
        }
        if (BindDeviceUtils.isAPMode(GlobalConfig.context)) {
            openNextPage()
            return
        } else {
            mTvConfirm.visibility = View.VISIBLE
            mBtNext.setText(getString(R.string.config_reconnect))
        }
    }

    private fun showHotspot() {
        val contentView = View.inflate(this, R.layout.config_wifi_hotspot_item, null)

        val dialog = ActionSheet(this)
        dialog.setContentView(contentView)
        dialog.show()

        contentView.run {

            (contentView.findViewById(R.id.mChooseView) as WifiHotspotChooseView).run {
                // The list is ordered by signal strength and passed through both combined filters
                // before populate() builds it.
                setSortType(WifiSortType.RSSI)
                setFilter(
                    WifiFilter.combineFilter(
                        WifiFilter.notSuitableSSIDFilter,
                        WifiFilter.rssiLevelLowFilter
                    )
                )
                populate()

                // The sheet is dismissed before the selection is handled, and a null item is
                // ignored. If the phone is already on the chosen SSID, the page moves straight on.
                // Otherwise a full-page loader is shown and is hidden again by the success or
                // failure callback. The log entry and mSelectedSSID are written in both cases.
                setOnItemClickListener {
                    dialog.dismiss()
                    it?.let {
                        if (Wifi.currentSSID() != it.ssid) {
                            Progress.showLoadingViewFullPage(context)
                            Wifi.connectWifi(it.ssid)
                        } else {
                            openNextPage()
                        }
                        ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog("click_scanned_hotspot_ssid" to true)
                        mSelectedSSID = it.ssid
                    }
                }
            }
        }
    }

    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            super.onUpdateScanResult(scanResults)
        }

        override fun onWifiChanged(ssid: String) {
            super.onWifiChanged(ssid)
        }

        // openNextPage removes this callback and finishes the activity while it is being called;
        // the logging and hiding the loader still run afterwards.
        override fun onWifiConnectSuccess(ssid: String) {
            openNextPage()
            ConfigBusinessLogUpdate.getNewConfigBuryInstance().trackUpdateBusinessLog(
                "hotspot_ssid" to ssid,
                "hotspot_is_suitable" to BindDeviceUtils.isSuitableAP(this@WifiHotspotTipActivity, ssid),
                "is_hotpot_connect_success" to true
            )
            ConfigBusinessLogUpdate.getNewConfigBuryInstance().eventMapUpdateBusinessLog("08df1fa818836fac7d9f27ab6f50818f", "is_success" to true)
            L.d("WifiReceiver", "onWifiConnectSuccess $ssid")
            Progress.hideLoadingViewFullPage()
        }

        // On failure the user stays on this page with a toast, and the loader is hidden so they
        // can pick again.
        override fun onWifiConnectFail(ssid: String) {
            ToastUtil.showToast(this@WifiHotspotTipActivity, R.string.config_wifi_connect_failed)
            ConfigBusinessLogUpdate.getNewConfigBuryInstance().eventMapUpdateBusinessLog("08df1fa818836fac7d9f27ab6f50818f", "is_success" to false)
            L.d("WifiReceiver", "onWifiConnectFail $ssid")
            Progress.hideLoadingViewFullPage()
        }

    }


    // This covers exits that do not go through openNextPage, such as the back icon.
    override fun onDestroy() {
        super.onDestroy()
        Wifi.removeWifiCallback(mWifiCallback)
    }

    // The bind page is started before this one is removed, and the callback is dropped so that no
    // further connect events reach a finishing page.
    internal fun openNextPage() {
        DeviceWifiBindActivity.actionConfig(this, mSSID, mPassword, mToken, ConfigModeEnum.AP)
        Wifi.removeWifiCallback(mWifiCallback)
        finish()
    }
    companion object {
        fun actionStart(context: Context, token: String, ssid: String, password: String) {
            val intent = Intent(context, WifiHotspotTipActivity::class.java)
            intent.putExtra("token", token)
            intent.putExtra("ssid", ssid)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }

    internal var mSelectedSSID: String? = null

}
