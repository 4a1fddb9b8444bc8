/*
 * Binds ConnectedDevicesBean rows to a RecyclerView list of devices. Each row has a name, an icon,
 * an optional on/off switch, an online or Bluetooth status and a choose box. The datas list is the
 * caller's own list object, so changes made here and by the owner are shared. setData, addData and
 * setChoose redraw everything, while the notify methods find a row by devId or position and redraw
 * only that row. Taps on a row or its choose box flip isChoose before the listener hears the new
 * value; taps on the switch and the name go straight to the listener.
 */
package com.tuya.smart.deviceconfig.lighting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.widget.R as CR

import java.util.ArrayList

/**
 * datas is stored as given, so the owner that passed it sees every change made here.
 */
class ConnectedDevicesAdapter(
    val context: Context,
    var datas: ArrayList<ConnectedDevicesBean>,
    var clickListener: IConnectedDeviceClickListener
) :
    RecyclerView.Adapter<ConnectedDevicesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectedDevicesViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.config_connected_devices_item, parent, false)
        return ConnectedDevicesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setData(data: List<ConnectedDevicesBean>) {
        // The copy comes first because, if data is this adapter's own datas list, clear() would
        // empty it before addAll.
        val items = ArrayList(data)
        datas.clear()
        datas.addAll(items)
        L.e("ConnectedDevicesAdapter", data.size.toString())
        notifyDataSetChanged()
    }

    // Replaces the matching device but keeps its current selection state
    fun notifyItemStatusChange(data: ConnectedDevicesBean) {
        // The loop does not stop at the first match, so every row with this devId is replaced and
        // redrawn.
        val size = datas.size
        for (i in 0 until size) {
            if (datas[i].devId == data.devId) {
                val isChoose = datas[i].isChoose
                datas[i] = data
                datas[i].isChoose = isChoose
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Only the first row with devId is renamed; an unknown devId changes nothing.
     */
    fun notifyName(name: String, devId: String) {
        val size = datas.size
        for (i in 0 until size) {
            if (datas[i].devId == devId) {
                datas[i].deviceName = name
                notifyItemChanged(i)
                break
            }
        }
    }

    /**
     * The row at position is replaced only when it still holds the same devId, and it keeps its
     * old isChoose; an empty list changes nothing.
     */
    fun notifyPositionDataChange(data: ConnectedDevicesBean, position: Int) {
        if (datas.isNotEmpty() && datas[position].devId == data.devId) {
            val isChoose = datas[position].isChoose
            datas[position] = data
            datas[position].isChoose = isChoose
            notifyItemChanged(position)

        }
    }

    /**
     * Sets the choose state of every row at once, as the owner's choose-all toggle needs.
     */
    fun setChoose(isChoose: Boolean) {
        datas.forEach { it.isChoose = isChoose }
        notifyDataSetChanged()
    }

    /**
     * Appends without dropping devices that are already listed.
     */
    fun addData(data: ArrayList<ConnectedDevicesBean>) {
        datas.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Holders are reused for other rows, so each view state that depends on the row is set again
     * on every bind.
     */
    override fun onBindViewHolder(holder: ConnectedDevicesViewHolder, position: Int) {


        holder.mDeviceName.text = datas[position].deviceName
        // The edit icon sits to the right of the name, and tapping the name starts a rename
        // through the listener.
        val drawable = context.resources.getDrawable(CR.drawable.dev_edit_name)
        holder.mDeviceName.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )
        holder.mDeviceIcon.setImageURI(datas[position].iconUrl)

        val tvOfflinePlace = context.resources.getString(R.string.ty_smart_scene_device_offline)
        val tvDisconnected = context.resources.getString(R.string.cl_device_disconnected)

        // A switchStyle of 0 hides the switch, and 1 and 2 show the on and off images. Any other
        // value leaves the switch as the reused holder last had it.
        when (datas[position].switchStyle) {
            0 -> holder.mDeviceSwitch.visibility = View.GONE
            1 -> {
                holder.mDeviceSwitch.setImageResource(R.drawable.uispecs_switch_on)
                holder.mDeviceSwitch.visibility = View.VISIBLE
            }
            2 -> {
                holder.mDeviceSwitch.setImageResource(R.drawable.uispecs_switch_off)
                holder.mDeviceSwitch.visibility = View.VISIBLE
            }
            else -> {
            }
        }

        if (datas[position].isShowChoose) {
            holder.mDeviceIvChoose.visibility = View.VISIBLE
        } else {
            holder.mDeviceIvChoose.visibility = View.GONE
        }

        if (datas[position].isChoose) {
            holder.mDeviceIvChoose.setImageResource(R.drawable.dev_choose)
        } else {
            holder.mDeviceIvChoose.setImageResource(R.drawable.dev_unchoose)
        }


        // Offline rows get the shade and no switch, whatever switchStyle said. An offline SIG mesh
        // row shows the Bluetooth icon with "• " plus the disconnected text, and any other offline
        // row shows the plain offline text. Online SIG mesh rows keep the Bluetooth icon but hide
        // the text, and other online rows hide the whole status row.
        if (!datas[position].isOnline) {
            holder.mDeviceShadeView.visibility = View.VISIBLE
            holder.mDeviceSwitch.visibility = View.GONE
            if (datas[position].isSigMesh) {
                holder.mDeviceStatusll.visibility = View.VISIBLE
                holder.mDeviceBluetoothIcon.visibility = View.VISIBLE
                holder.mDeviceOffLineStatus.visibility = View.VISIBLE
                holder.mDeviceOffLineStatus.text = "• $tvDisconnected"
            } else {
                holder.mDeviceStatusll.visibility = View.VISIBLE
                holder.mDeviceBluetoothIcon.visibility = View.GONE
                holder.mDeviceOffLineStatus.visibility = View.VISIBLE
                holder.mDeviceOffLineStatus.text = tvOfflinePlace
            }
        } else {
            holder.mDeviceShadeView.visibility = View.GONE
            if (datas[position].isSigMesh) {
                holder.mDeviceStatusll.visibility = View.VISIBLE
                holder.mDeviceBluetoothIcon.visibility = View.VISIBLE
                holder.mDeviceOffLineStatus.visibility = View.GONE
            } else {
                holder.mDeviceStatusll.visibility = View.GONE
            }
        }

        // The error icon is hidden for every row.
        holder.mDeviceErrorIcon.visibility = View.GONE

        // Both the row and its choose icon flip isChoose, redraw the row and pass the new value
        // on, so the owner can update its chosen set.
        holder.mRootView.setOnClickListener {
            datas[position].isChoose = !datas[position].isChoose
            notifyItemChanged(position)
            clickListener.onItemClickListener(datas[position], position, datas[position].isChoose)
        }

        holder.mDeviceSwitch.setOnClickListener {
            clickListener.onSwitchClickListener(datas[position], position)
        }

        holder.mDeviceName.setOnClickListener {
            clickListener.onItemNameChangeListener(datas[position], position)
        }


        holder.mDeviceIvChoose.setOnClickListener {
            datas[position].isChoose = !datas[position].isChoose
            notifyItemChanged(position)
            clickListener.onItemClickListener(datas[position], position, datas[position].isChoose)
        }
    }
}
