/*
 * Lists scanned hotspots and adds one extra row at the end with its own layout, so the list always
 * has one more row than the data. getItemViewType marks the last position as WIFI_OTHER, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills only the real rows. Both
 * kinds of row use WifiChooseAdapter.ViewHolder, and every tap reports its position through
 * setOnItemClickListener.
 */
package com.tuya.smart.deviceconfig.wifi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.constant.RSSI_IMAGE
import com.tuya.smart.deviceconfig.wifi.utils.WifiScanResult

/**
 * 热点列表Adapter
 */
class WifiHotspotChooseAdapter(private val mData: List<WifiScanResult>) :RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>(){

    private var mListener: ((Int) -> Unit)? = null
    override fun getItemCount(): Int {
        // With three results the count is 4 and position 3 is the extra row; an empty list still
        // yields that one row.
        return mData.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiChooseAdapter.ViewHolder {
        return if (viewType == WIFI_REAL){
            WifiChooseAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_wifi_item_wifi_hotspot_choose,parent,false))
        }else{
            WifiChooseAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_wifi_item_wifi_hotspot_other,parent,false))
        }
    }

    override fun onBindViewHolder(holder: WifiChooseAdapter.ViewHolder, position: Int) {
        // Skips only the extra row, where mData[position] would be out of range. A click at
        // position mData.size therefore means the extra row.
        if (getItemCount() - 1 != position){
            val data = mData[position]
            holder.itemView.findViewById<TextView>(R.id.mTvSSID).text = data.ssid
            val rssiId = RSSI_IMAGE[data.rssiLevel]
            holder.itemView.findViewById<ImageView>(R.id.mIvRSSI).setImageResource(rssiId)
        }
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
       return if (getItemCount() - 1 != position){
            WIFI_REAL
        }else{
            WIFI_OTHER
        }
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)) {
        mListener = listener
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    companion object{
        const val WIFI_REAL = 0x0
        const val WIFI_OTHER = 0x1
    }
}
