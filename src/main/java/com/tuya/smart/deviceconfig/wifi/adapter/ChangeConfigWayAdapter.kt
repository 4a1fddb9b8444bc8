/*
 * Shows a list of configuration-way choices and reports each tap as the tapped position. Each row
 * gets a title, a description and a hook icon that appears only for the selected entry. The caller
 * registers the callback with setOnClickListener. The adapter never changes selection itself, so
 * its owner must update isSelected and refresh the list.
 */
package com.tuya.smart.deviceconfig.wifi.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.wifi.view.ChangeConfigWayPopupWindow

/**
 * 配网方式选择Adapter
 */
class ChangeConfigWayAdapter(private val mData: List<ChangeConfigWayPopupWindow.ConfigWay>) :RecyclerView.Adapter<ChangeConfigWayAdapter.ViewHolder>(){

    /**
     * Null until setOnClickListener is called; the safe call makes taps before that do nothing.
     */
    private var mListener:((position:Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_wifi_change_config_way_item_popup_window,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.itemView.findViewById<TextView>(R.id.mTvTitle).text = data.title
        holder.itemView.findViewById<TextView>(R.id.mTvDesc).text = data.desc
        holder.itemView.findViewById<ImageView>(R.id.mIvHook).apply {
            visibility = if (data.isSelected){
                View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not
                // it is shown.
                View.INVISIBLE
            }
        }
        holder.itemView.setOnClickListener {
            mListener?.invoke(position)
        }
    }

    fun setOnClickListener(listener:((position:Int) -> Unit)){
        this.mListener = listener
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
