/*
 * Shows each help entry as an icon loaded by URI plus its name, and reports row taps to one
 * listener by position.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean

/**
 * Keeps the caller's list reference, so rows show the caller's changes once the caller calls a
 * notify method.
 */
class SubDeviceConfigHelpListAdapter(private val mDataSource: List<DeviceTypeBean>) :
    RecyclerView.Adapter<SubDeviceConfigHelpListAdapter.ViewHolder>() {

    private var mOnItemClickListener: ((position: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.config_item_device_config_help, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDataSource[position]
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(bean.icon)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.name
        // The listener is read at tap time, so it can be set after binding; the position is fixed
        // when the row is bound.
        holder.itemView.setOnClickListener { mOnItemClickListener?.invoke(position) }
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    /**
     * Replaces any earlier listener; until one is set, taps do nothing.
     */
    fun setOnItemClickListener(listener: ((position: Int) -> Unit)) {
        mOnItemClickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
