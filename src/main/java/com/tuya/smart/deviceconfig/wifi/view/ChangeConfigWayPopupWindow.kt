/*
 * Shows a full-width popup under an anchor view listing two configuration ways, each with a title,
 * a description and a selection flag, in a RecyclerView fed by ChangeConfigWayAdapter.
 * selectedIndex keeps one entry marked and refreshes the adapter. An adapter click updates it,
 * forwards the index to the listener given to setOnClickListener, then dismisses the popup opened
 * by the latest show.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.adapter.ChangeConfigWayAdapter
import com.tuya.smart.deviceconfig.wifi.ext.dp2px
import com.tuya.smart.deviceconfig.wifi.ext.getScreenWidth
import com.tuya.smart.deviceconfig.wifi.ext.res2String
/**
 * Looks the list up by id on every access; no view reference is cached.
 */
private val View.mRvChangeConfigWay: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRvChangeConfigWay)

class ChangeConfigWayPopupWindow(
    val context: Context,
    defaultIndex: Int = 0
) {
    private var mListener: ((Int) -> Unit)? = null

    private var mPopupWindow: PopupWindow? = null

    private val mRootView = View.inflate(context, R.layout.config_wifi_change_config_way_popup_window, null)

    private val mConfigWays = ArrayList<ConfigWay>()

    private val mAdapter = ChangeConfigWayAdapter(mConfigWays)

    // The setter unmarks the entry at the old field before assigning, so field must change last;
    // any value other than 0 or 1 throws IndexOutOfBoundsException, and defaultIndex has the same
    // range because the init block indexes with it.
    var selectedIndex = defaultIndex
        set(value) {
            mConfigWays[field].isSelected = false
            mConfigWays[value].isSelected = true
            mAdapter.notifyDataSetChanged()
            field = value
        }

    init {
        mConfigWays.add(
            ConfigWay(
                R.string.config_wifi_ez_title.res2String(context),
                R.string.config_wifi_ez_desc.res2String(context),
                false
            )
        )
        mConfigWays.add(
            ConfigWay(
                R.string.config_wifi_ap_title.res2String(context),
                R.string.config_wifi_ap_desc.res2String(context),
                false
            )
        )

        mConfigWays[selectedIndex].isSelected = true

        mRootView.mRvChangeConfigWay.layoutManager = LinearLayoutManager(context)
        mRootView.mRvChangeConfigWay.adapter = mAdapter

        mAdapter.setOnClickListener {
            selectedIndex = it
            mListener?.invoke(it)
            mPopupWindow?.dismiss()
        }
    }

    fun show(anchor: View) {
        // Measuring with UNSPECIFIED lets the list report its full height before any window
        // exists; the popup gets that height plus 50 dp.
        mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val mWidth = context.getScreenWidth()
        val mHeight = mRootView.mRvChangeConfigWay.measuredHeight + 50.dp2px(context)

        // A new PopupWindow is built on each show, and only the latest one is kept for the click
        // handler to dismiss.
        val popupWindow = PopupWindow(mWidth, mHeight)
        popupWindow.contentView = mRootView
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))

        popupWindow.showAsDropDown(anchor, (-5).dp2px(context), 0)

        mPopupWindow = popupWindow
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    data class ConfigWay(
        val title: String,
        val desc: String,
        var isSelected: Boolean
    )
}
