/*
 * Shows the current Wi-Fi scan results as a vertical list and passes taps to a listener set by the
 * caller, with the final row opening the system Wi-Fi settings. Each constructor installs the same
 * adapter over mScanResults and registers mWifiCallback with Wifi. Scan updates from Wifi and
 * explicit populate() calls both end in onScanResultChange, which refills that list. The sort type
 * and filter are stored here as well as pushed into Wifi, so they can be pushed again when the
 * window becomes visible. The callback is removed on detach and registered again on attach.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.wifi.adapter.WifiHotspotChooseAdapter
import com.tuya.smart.deviceconfig.wifi.utils.Wifi
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult
import com.tuya.smart.deviceconfig.wifi.utils.WifiSortType

/**
 * List of scanned Wi-Fi hotspots; the last item opens the system Wi-Fi settings.
 */
class WifiHotspotChooseView : RecyclerView {
    /**
     * Local copies of what was pushed into Wifi, applied again by onWindowVisibilityChanged each
     * time the window becomes visible; null means nothing was set and Wifi's current setting is
     * left alone.
     */
    private var mSortType: WifiSortType? = null
    private var mFilter: ((scanResult: WifiScanResult) -> Boolean)? = null
    private var mOnItemCountChangeListener: ((counts:Int) -> Unit)? = null
    private var mOnItemClickListener: ((scanResult: WifiScanResult?) -> Unit)? = null
    /**
     * Backing list handed to the adapter; it is refilled in place and never replaced, so the
     * adapter always reads this same instance.
     */
    private val mScanResults = ArrayList<WifiScanResult>()
    constructor(context: Context) : super(context) {
        layoutManager = LinearLayoutManager(context)
        WifiHotspotChooseAdapter(mScanResults).apply {
            setOnItemClickListener {
                // Any position at or past itemCount - 1 counts as the settings row, so the
                // caller's listener receives null instead of a scan result.
                if (it >= adapter!!.itemCount - 1) {
                    Wifi.openWifiSetting()
                    mOnItemClickListener?.invoke(null)
                } else {
                    mOnItemClickListener?.invoke(mScanResults[it])
                }
            }

            adapter = this
        }
        setHasFixedSize(true)
        Wifi.addWifiCallback(mWifiCallback)
        
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context)
        WifiHotspotChooseAdapter(mScanResults).apply {
            setOnItemClickListener {
                if (it >= adapter!!.itemCount - 1) {
                    Wifi.openWifiSetting()
                    mOnItemClickListener?.invoke(null)
                } else {
                    mOnItemClickListener?.invoke(mScanResults[it])
                }
            }

            adapter = this
        }
        setHasFixedSize(true)
        Wifi.addWifiCallback(mWifiCallback)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        if (visibility == View.VISIBLE) {
            mSortType?.let { Wifi.setSortType(it) }
            mFilter?.let { Wifi.setFilter(it) }
            populate()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutManager = LinearLayoutManager(context)
        WifiHotspotChooseAdapter(mScanResults).apply {
            setOnItemClickListener {
                if (it >= adapter!!.itemCount - 1) {
                    Wifi.openWifiSetting()
                    mOnItemClickListener?.invoke(null)
                } else {
                    mOnItemClickListener?.invoke(mScanResults[it])
                }
            }

            adapter = this
        }

        setHasFixedSize(true)
        Wifi.addWifiCallback(mWifiCallback)
    }

    fun setSortType(sortType: WifiSortType) {
        mSortType = sortType
        Wifi.setSortType(sortType)
    }

    fun setFilter(filter: (scanResult: WifiScanResult) -> Boolean) {
        mFilter = filter
        Wifi.setFilter(filter)
    }

    fun populate() {
        onScanResultChange(Wifi.scanResult())
    }

    fun setOnItemClickListener(listener: (scanResult: WifiScanResult?) -> Unit){
        mOnItemClickListener = listener
    }
    fun setOnItemCountChangeListener(listener: (counts:Int) -> Unit){
        mOnItemCountChangeListener = listener
    }

    /**
     * Declared after the constructors, but Kotlin runs property initializers before each secondary
     * constructor body, so it is already set when the constructors register it.
     */
    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            onScanResultChange(scanResults)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding means that attaching after the constructor has registered the
        // callback does not leave it registered twice, should Wifi keep duplicates.
        Wifi.removeWifiCallback(mWifiCallback)
        Wifi.addWifiCallback(mWifiCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Wifi.removeWifiCallback(mWifiCallback)
    }

    private fun onScanResultChange(scanResults: Collection<WifiScanResult>) {
        mScanResults.clear()
        mScanResults.addAll(scanResults)
        adapter?.notifyDataSetChanged()
        // Reports the size of the scan results, not adapter.itemCount; for example, 5 results
        // report 5 even if the adapter shows an extra settings row.
        mOnItemCountChangeListener?.invoke(scanResults.size)
    }
}
