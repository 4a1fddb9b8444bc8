/*
 * Lists area levels by name and icon and highlights the row at selectPos in the primary button
 * color. A tap records its position in selectPos and hands that row's AreaConfig to the select
 * listener. getSelectRoomLevel later reads the id at selectPos, and updateDataSource resets it to
 * 0.
 */
package com.tuya.smart.lighting.area.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.baselib.util.res2Color
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class AreaLevelListAdapter : RecyclerView.Adapter<AreaLevelListAdapter.AreaViewHolder>() {

    /**
     * Index into mDataList of the highlighted row; rows compare their position to it only when
     * they are bound, so a change shows once they are rebound.
     */
    var selectPos = 0
    private var mSelectListener: ((AreaConfig) -> Unit)? = null
    private var mDataList: MutableList<AreaConfig> = arrayListOf()

    fun setSelectListener(listener: (AreaConfig) -> Unit) {
        mSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.lighting_recycle_item_area_level, parent, false)
        return AreaViewHolder(layoutInflater)
    }

    override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
        val areaConfig = mDataList[position]
        val areaName = areaConfig.name
        holder.tvName.text = areaName
        // The adapter itself is passed as the caller context of the image request.
        holder.ivIcon.setImageURI(Uri.parse(areaConfig.iconUrl), this)
        if (selectPos == position) {
            holder.ivIcon.setColorFilter(res2Color(R.color.primary_button_bg_color))
            holder.tvName.setTextColor(res2Color(R.color.primary_button_bg_color))
        } else {
            // Unselected rows get a transparent filter, which clears any highlight a recycled
            // holder still carries from another position.
            holder.ivIcon.setColorFilter(res2Color(R.color.transparent))
            holder.tvName.setTextColor(res2Color(R.color.color_8000))
        }

        holder.itemView.setOnClickListener {
            // Stores the position captured when this row was bound.
            selectPos = position
            mSelectListener?.invoke(areaConfig)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * A new list starts with its first row selected.
     */
    fun updateDataSource(newDataSource: List<AreaConfig>) {
        selectPos = 0
        mDataList.clear()
        mDataList.addAll(newDataSource)
        notifyDataSetChanged()
    }

    fun getSelectRoomLevel(): Int {
        // Requires a non-empty list: an empty one throws IndexOutOfBoundsException.
        return mDataList[selectPos].id
    }

    inner class AreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_area_level)
        val ivIcon: SimpleDraweeView = view.findViewById(R.id.iv_area_level)
    }

}
