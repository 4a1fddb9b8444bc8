/*
 * A RecyclerView adapter that draws device rows from the datas list and changes that list in
 * place, so the caller's list reference sees each edit. Each bind records the device id's position
 * in map; notifyItemDataChange uses that record to refresh a single device by id, and notifyData
 * clears it. In choose mode a row tap toggles that device's choice; otherwise the tap is passed on
 * as a click. Taps on the switch and error icons also go to clickListener, together with the
 * device id and the position.
 */
package com.tuya.smart.lighting.homepage.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.lighting.bean.DeviceListWrapperBean
import com.tuya.smart.lighting.homepage.ui.R
import com.tuya.smart.lighting.homepage.ui.view.IDeviceAdapterClickListener

class DeviceListAdapter(
        val context: Context,
        var isChoose: Boolean,
        var datas: ArrayList<DeviceListWrapperBean>,
        var clickListener: IDeviceAdapterClickListener,
) : RecyclerView.Adapter<DeviceListViewHolder>() {
    /**
     * Maps a device id to the position where it was last bound; only rows bound so far have an
     * entry, and removals do not clear this map.
     */
    private val map =  HashMap<String, Int>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.lighting_homepage_device_list_item, parent, false)
        return DeviceListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * 按设备 id 刷新单条数据
     */
    fun notifyItemDataChange(current: DeviceListWrapperBean) {
        if (datas.isNotEmpty()) {
            // A device whose row was never bound has no entry, so the refresh is skipped without
            // notice.
            if (map.containsKey(current.devId)) {
                val lastIndex = map[current.devId]
                // A position recorded before the list shrank may no longer be valid, hence the
                // bounds check and the check that the same device is still there.
                if(lastIndex!!<datas.size && datas[lastIndex].devId == current.devId){
                    datas[lastIndex] = current
                    notifyItemChanged(lastIndex!!)
                }
            }
        }
    }
    /**
     * 全选或取消全选
     */
    fun chooseAll(choose:Boolean) {
        if (datas.isNotEmpty()) {
            for(bean in datas){
                bean.isChoose = choose
            }
        }
        notifyDataSetChanged()
    }

    /**
     * 删除指定设备
     */
    fun removeData(devId:String) {
        if (datas.isNotEmpty()) {
            // Removal goes through the iterator to avoid a ConcurrentModificationException, and
            // every entry with that id is removed, not only the first.
            var iterator = datas.iterator()
            while(iterator.hasNext()){
                val bean = iterator.next()
                if(bean.devId==devId){
                    iterator.remove()
                }
            }
        }
        notifyDataSetChanged()
    }


    /**
     * position must lie inside datas; the emptiness check does not guard a position past the end,
     * which throws IndexOutOfBoundsException.
     */
    fun notifyPositionDataChange(current: DeviceListWrapperBean,position:Int) {
        if (datas.isNotEmpty()) {
            if(datas[position].devId==current.devId){
                datas[position] = current
                notifyItemChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: DeviceListViewHolder, position: Int) {
        map[datas[position].devId] = position

        holder.mDeviceName.text = datas[position].deviceName
        holder.mDeviceIcon.setImageURI(datas[position].iconUrl)
        // The first text is the offline label for ordinary devices and the second is the
        // disconnected label for SIG mesh devices.
        var string = context.resources.getString(R.string.ty_smart_scene_device_offline)
        var string2 = context.resources.getString(R.string.cl_device_disconnected)

        // 0 hides the switch, 1 shows it on and 2 shows it off; any other value leaves the
        // recycled view as it was.
        when (datas[position].switchStyle) {
            0 -> {
                holder.mDeviceSwitch.visibility = View.GONE
            }
            1 -> {
                holder.mDeviceSwitch.setImageResource(R.drawable.uispecs_switch_on)
                holder.mDeviceSwitch.visibility = View.VISIBLE
            }
            2 -> {
                holder.mDeviceSwitch.setImageResource(R.drawable.uispecs_switch_off)
                holder.mDeviceSwitch.visibility = View.VISIBLE
            }
        }

       if(isChoose){
           holder.mDeviceIvChoose.visibility = View.VISIBLE
       }else{
           holder.mDeviceIvChoose.visibility = View.GONE
       }

        if(datas[position].isChoose){
            holder.mDeviceIvChoose.setImageResource(R.drawable.dev_choose_area)
        }else{
            holder.mDeviceIvChoose.setImageResource(R.drawable.dev_unchoose_area)
        }

        // An offline device gets the shade, and its switch is hidden whatever switchStyle set; SIG
        // mesh devices also show the Bluetooth icon with the disconnected text.
        if(!datas[position].isOnline){
                holder.mDeviceShadeView.visibility = View.VISIBLE
                holder.mDeviceSwitch.visibility = View.GONE
                if(datas[position].isSigMesh){
                    holder.mDeviceStatusll.visibility = View.VISIBLE
                    holder.mDeviceBluetoothIcon.visibility = View.VISIBLE
                    holder.mDeviceOffLineStatus.visibility = View.VISIBLE
                    holder.mDeviceOffLineStatus.text = "• $string2"
                }else{
                    holder.mDeviceStatusll.visibility = View.VISIBLE
                    holder.mDeviceBluetoothIcon.visibility = View.GONE
                    holder.mDeviceOffLineStatus.visibility = View.VISIBLE
                    holder.mDeviceOffLineStatus.text = "• $string"
                }

        }else{
                holder.mDeviceShadeView.visibility = View.GONE
                // An online SIG mesh device keeps the Bluetooth icon but hides the status text.
                if(datas[position].isSigMesh){
                    holder.mDeviceStatusll.visibility = View.VISIBLE
                    holder.mDeviceBluetoothIcon.visibility = View.VISIBLE
                    holder.mDeviceOffLineStatus.visibility = View.GONE
                }else{
                    holder.mDeviceStatusll.visibility = View.GONE
                }
        }
        // The error icon shows only for an online device; an offline device hides it even when
        // isError is set.
        if (datas[position].isError && datas[position].isOnline) {
                holder.mDeviceErrorIcon.visibility = View.VISIBLE
        } else {
                holder.mDeviceErrorIcon.visibility = View.GONE
        }

        // Each handler reads datas with the position captured at bind time. In choose mode the row
        // flips that device's choice, redraws the row and reports the new state.
        holder.mRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isChoose) {
                    datas[position].isChoose = !datas[position].isChoose
                    notifyItemChanged(position)
                    clickListener.onItemChooseListener(datas[position].devId, position,datas[position].isChoose)
                } else {
                    clickListener.onItemClickListener(datas[position].devId, position)
                }
            }
        })

        holder.mDeviceSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                clickListener.onSwitchClickListener(datas[position].devId, position)
            }
        })

        holder.mDeviceErrorIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                clickListener.onErrorClickListener(datas[position].devId, position)
            }
        })

        // The choose icon flips the choice even outside choose mode, although it is hidden there.
        holder.mDeviceIvChoose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                datas[position].isChoose = !datas[position].isChoose
                notifyItemChanged(position)
                clickListener.onItemChooseListener(datas[position].devId, position,datas[position].isChoose)
            }
        })
    }

    fun notifyData(result: List<DeviceListWrapperBean>) {
        datas.clear()
        // Positions from the old contents no longer apply, so the id-to-position record is emptied
        // with the list.
        map.clear()
        datas.addAll(result)
        notifyDataSetChanged()
    }

    /**
     * Appending leaves the existing positions unchanged, so map is kept.
     */
    fun notifyLoadMoreData(result: List<DeviceListWrapperBean>) {
        datas.addAll(result)
        notifyDataSetChanged()
    }
}
