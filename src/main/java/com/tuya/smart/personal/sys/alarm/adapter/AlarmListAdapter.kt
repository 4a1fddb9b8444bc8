/*
 * Shows alarm records as list rows, each with an icon, location, status badge, formatted time,
 * message and a "more" link. updateDataSource replaces the whole list, and addMoreData appends a
 * further page. Both redraw every row. Each row's "more" link sends its record to the listener set
 * through setInfoClickListener.
 */
package com.tuya.smart.personal.sys.alarm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.lighting.sdk.bean.SysAlarmListBean
import com.tuya.smart.personal.sys.alarm.R
import com.tuya.smart.personal.sys.alarm.util.TimeUtils

class AlarmListAdapter :
    RecyclerView.Adapter<AlarmListAdapter.AlarmListViewHolder>() {
    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    private var mOnInfoClickListener: ((SysAlarmListBean.ListBean) -> Unit)? = null

    /**
     * Compared as a string against each record's categoryCode.
     */
    private val customEvent: String = "1" //? 自定义事件的code

    /**
     * Owned by the adapter; callers change it only through the two update methods.
     */
    private val mDataList: MutableList<SysAlarmListBean.ListBean> = mutableListOf()

    inner class AlarmListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivLogo: SimpleDraweeView = view.findViewById(R.id.sdv_alarm_logo)

        val tvAlarmGeo: TextView = view.findViewById(R.id.tv_alarm_location)

        val tvAlarmStatus: TextView = view.findViewById(R.id.tv_alarm_status)

        val tvAlarmName: TextView = view.findViewById(R.id.tv_alarm_name)

        val tvAlarmTime: TextView = view.findViewById(R.id.tv_alarm_time)

        val tvAlarmMessage: TextView = view.findViewById(R.id.tv_alarm_message)

        val tvAlarmMore: TextView = view.findViewById(R.id.tv_alarm_more)

    }

    fun setInfoClickListener(listener: ((SysAlarmListBean.ListBean) -> Unit)) {
        mOnInfoClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.personal_rv_alarm_list_item, parent, false)
        return AlarmListViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlarmListViewHolder, position: Int) {
        val dataBean: SysAlarmListBean.ListBean = mDataList[position]

        // Custom events have no device, so their event name fills the location field and the name
        // row is hidden. Both branches set visibility because recycled rows keep the state from
        // their last bind.
        if (dataBean.categoryCode == customEvent) {
            holder.tvAlarmGeo.text = dataBean.customEventName
            holder.tvAlarmName.visibility = View.GONE
        } else {
            holder.tvAlarmName.visibility = View.VISIBLE
            holder.tvAlarmName.text = dataBean.deviceName
            holder.tvAlarmGeo.text = dataBean.roomName
        }

        holder.ivLogo.setImageURI(dataBean.iconUrl)

        holder.tvAlarmMessage.text = dataBean.alarmEvent

        // A true value means the alarm is cleared and gets the handled style; anything else gets
        // the unhandled style.
        if (dataBean.isDisalarm) {
            holder.tvAlarmStatus.setBackgroundResource(R.drawable.personal_alarm_list_handled_status)
            holder.tvAlarmStatus.text =
                holder.tvAlarmStatus.context.getString(R.string.cl_user_center_record_cleared)
        } else {
            holder.tvAlarmStatus.setBackgroundResource(R.drawable.personal_alarm_list_unhandled_status)
            holder.tvAlarmStatus.text =
                holder.tvAlarmStatus.context.getString(R.string.cl_user_center_record_not_cleared)
        }

        val timeFormat = TimeUtils.formatTime(dataBean.alarmTime)
        holder.tvAlarmTime.text = timeFormat

        holder.tvAlarmMore.setOnClickListener {
            // Captures the record bound now; it does nothing when no listener is set.
            mOnInfoClickListener?.invoke(dataBean)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Clears the list before copying, so passing an empty list empties it.
     */
    fun updateDataSource(newDataSource: List<SysAlarmListBean.ListBean>) {
        mDataList.clear()
        mDataList.addAll(newDataSource)
        notifyDataSetChanged()
    }

    /**
     * Adds records without removing duplicates, so a page loaded twice shows twice.
     */
    fun addMoreData(data: List<SysAlarmListBean.ListBean>) {
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

}
