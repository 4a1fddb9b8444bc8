/*
 * Lets the user pick a hotspot from a WifiHotspotChooseView and returns its SSID as an activity
 * result. initView sets the view's sort and filter, populates it, and hides the loading panel when
 * items are already present. initEvent wires item clicks to the result, toggles the loading panel
 * on item count changes, and lets the refresh button ask Wifi to rescan. The screen registers with
 * the TuyaSdk event bus in initEvent and unregisters in onDestroy.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiFilter
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType
import com.tuya.smart.sdk.TuyaSdk
private val android.app.Activity.mRvHotspot: com.tuya.smart.deviceconfig.wifi.view.WifiHotspotChooseView get() = findViewById(R.id.mRvHotspot)
private val android.app.Activity.mLlLoading: android.view.View get() = findViewById(R.id.mLlLoading)
private val android.app.Activity.mBtRefresh: android.view.View get() = findViewById(R.id.mBtRefresh)

class WifiHotspotChooseActivity : DefaultBaseActivityImpl<BasePresenter>() {

    companion object {

        const val RESULT_WIFI_HOTSPOT_CHOOSE = "Result_Wifi_Hotspot_Choose"

        fun actionStart(context: Context?) {
            context?.let {
                val intent = Intent(context, WifiHotspotChooseActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi_hotspot_choose
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayLeftFirstIcon {
            finish()
        }
    }

    override fun initView() {
        Wifi.init(application)
        // Sort and filter go on the view before populate() builds its list.
        mRvHotspot.setSortType(WifiSortType.RSSI_SSID)
        mRvHotspot.setFilter(WifiFilter.passwordFilter)
        mRvHotspot.populate()

        // The loading panel is hidden only if populate() produced items; with zero items it keeps
        // its layout visibility until the count listener fires.
        if (mRvHotspot.adapter!!.itemCount != 0)
            mLlLoading.visibility = View.INVISIBLE
    }

    override fun initEvent() {
        TuyaSdk.getEventBus().register(this)
        mRvHotspot.setOnItemClickListener { scanResult ->
            val intent = Intent()
            // A null scanResult puts a null SSID extra in the result.
            intent.putExtra(RESULT_WIFI_HOTSPOT_CHOOSE, scanResult?.ssid)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // A count of 0 shows the loading panel, and any other count hides it.
        mRvHotspot.setOnItemCountChangeListener {
            if (it == 0)
                mLlLoading.visibility = View.VISIBLE
            else
                mLlLoading.visibility = View.INVISIBLE
        }

        mBtRefresh.setOnClickListener {
            Wifi.refreshWifi()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy(), which mirrors the registration in initEvent.
        TuyaSdk.getEventBus().unregister(this)
        super.onDestroy()
    }
}
