/*
 * Lists areas by name and forwards a tap on a row to the click listener with that row's
 * AreaBizBean. updateDataSource replaces the list, while setItemNotify and removeItem edit it in
 * place. Each of the three redraws the whole list with notifyDataSetChanged.
 */
package com.tuya.smart.lighting.area.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.area.api.bean.AreaBizBean

class AreaListAdapter : RecyclerView.Adapter<AreaListAdapter.AreaViewHolder>() {

    private var mDataList: MutableList<AreaBizBean> = arrayListOf()
    private var mOnClickListener: ((AreaBizBean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.lighting_recycle_item_area, parent, false)
        return AreaViewHolder(layoutInflater)
    }

    override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
        val dataBean = mDataList[position]
        holder.tvName.text = dataBean.name

        holder.itemView.setOnClickListener {
            mOnClickListener?.invoke(dataBean)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun setOnClickListener(listener: (AreaBizBean) -> Unit) {
        this.mOnClickListener = listener
    }

    fun updateDataSource(newDataSource: List<AreaBizBean>?) {
        // A null list is ignored, so the rows shown before stay in place.
        if (newDataSource == null) {
            return
        }
        mDataList.clear()
        mDataList.addAll(newDataSource)
        notifyDataSetChanged()
    }

    fun setItemNotify(areaId: Long, areaName: String?) {
        mDataList.forEach {
            if (it.areaId == areaId) {
                // Every entry with a matching areaId is renamed, and a null name becomes an empty
                // string.
                it.name = areaName ?: ""
            }
        }
        notifyDataSetChanged()
    }

    fun removeItem(areaId: Long) {
        val iterator = mDataList.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (areaId == next.areaId) {
                iterator.remove()
                // Only the first entry with this areaId is removed; if none matches, the list is
                // unchanged but still redrawn.
                break
            }
        }
        notifyDataSetChanged()
    }


    inner class AreaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_rv_item_area)
    }

}
