/*
 * Lists scanned Wi-Fi networks and forwards each row tap to a single position callback. Each
 * WifiScanResult fills an SSID, a frequency label, a signal icon and a lock icon. Signal icons
 * come from the shared RSSI_IMAGE table, and the lock shows only for networks that are not open.
 * The adapter reads the list it was given directly.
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
 * WIFI选择Adapter
 */
class WifiChooseAdapter(private val mData: List<WifiScanResult>) :RecyclerView.Adapter<WifiChooseAdapter.ViewHolder>() {
    private var mListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_wifi_item_wifi_choose,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]

        holder.itemView.findViewById<TextView>(R.id.mTvSSID).text = data.ssid
        holder.itemView.findViewById<TextView>(R.id.mTvFreq).text = data.frequency
        // rssiLevel indexes RSSI_IMAGE directly, so it must lie in 0..3. For example, level 2
        // picks the third drawable, while level 4 would throw ArrayIndexOutOfBoundsException.
        val rssiId = RSSI_IMAGE[data.rssiLevel]
        holder.itemView.findViewById<ImageView>(R.id.mIvRSSI).setImageResource(rssiId)
        holder.itemView.findViewById<ImageView>(R.id.mIvLock).apply {
            if (data.isOpenWifi){
                visibility = View.INVISIBLE
            }else{
                visibility = View.VISIBLE
            }
        }

        // The lambda captures the position from this bind, and a null listener makes the tap do
        // nothing.
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    fun setOnClickListener(listener:((position:Int) -> Unit)){
        this.mListener = listener
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
