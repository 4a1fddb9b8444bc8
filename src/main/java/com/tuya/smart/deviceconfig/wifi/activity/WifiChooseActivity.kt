/*
 * Shows the visible Wi-Fi networks as a fixed, non-scrolling list and hands the tapped network's
 * SSID back to the caller as an activity result. initView sets up the shared Wifi helper and the
 * list. initEvent sets the helper's filter and sort, loads the current results, then registers
 * mWifiCallback so later scans refresh the same list. onDestroy unregisters that callback. Tapping
 * "other Wi-Fi" opens the system Wi-Fi settings and closes this screen without a result.
 */
package com.tuya.smart.deviceconfig.wifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.wifi.adapter.WifiChooseAdapter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiFilter
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType
import com.tuyasmart.stencil.utils.ActivityUtils
private val Activity.mRvWifi: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRvWifi)
private val Activity.mTvOtherWifi: android.widget.TextView get() = findViewById(R.id.mTvOtherWifi)

class WifiChooseActivity : DefaultBaseActivityImpl<BasePresenter>() {

    // Backing list given to the adapter at construction; it is refilled in place, and click
    // positions index into it.
    private val mScanResults = ArrayList<WifiScanResult>()
    private val mAdapter = WifiChooseAdapter(mScanResults)

    companion object {

        const val RESULT_WIFI_CHOOSE = "Result_Wifi_Choose"

        // Uses plain startActivity, so the SSID set with RESULT_OK reaches a caller only if it
        // launched this screen for a result instead.
        fun actionStart(context: Context?) {
            context?.let {
                val intent = Intent(context, WifiChooseActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi_choose
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.config_wifi_switch_wifi_title)
        setDisplayLeftFirstIcon {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        Wifi.init(application)
        // Vertical scrolling is turned off in the layout manager.
        mRvWifi.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mRvWifi.adapter = mAdapter
    }

    override fun initEvent() {
        super.initEvent()
        // Filter and sort are set before the first scanResult() read, and the callback is added
        // after it, so the list is filled at once.
        Wifi.setFilter(WifiFilter.combineFilter(WifiFilter.fiveGAndEapFilter, WifiFilter.passwordNotRightFilter,
            WifiFilter.reverseFilter(WifiFilter.notSuitableSSIDFilter)))
        Wifi.setSortType(WifiSortType.FREQUENCY_RSSI)
        onScanResultChange(Wifi.scanResult())
        Wifi.addWifiCallback(mWifiCallback)

        mTvOtherWifi.setOnClickListener {
            Wifi.openWifiSetting()
            finish()
        }

        mAdapter.setOnClickListener {
            val intent = Intent()
            // it is the tapped adapter position, looked up in mScanResults to get the SSID.
            intent.putExtra(RESULT_WIFI_CHOOSE, mScanResults[it].ssid)
            setResult(Activity.RESULT_OK, intent)
            ActivityUtils.back(this)
        }
    }

    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            onScanResultChange(scanResults)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops scan updates from reaching this finished screen.
        Wifi.removeWifiCallback(mWifiCallback)
    }

    // Clears and refills the list, then refreshes every row; an empty collection leaves an empty
    // list.
    private fun onScanResultChange(scanResults: MutableCollection<WifiScanResult>) {
        mScanResults.clear()
        mScanResults.addAll(scanResults)
        mAdapter.notifyDataSetChanged()
    }
}
