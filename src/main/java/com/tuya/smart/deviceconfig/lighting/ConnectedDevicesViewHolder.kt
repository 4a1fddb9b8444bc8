/*
 * Holds the views of one connected-device list row. Each view is looked up by ID once, when the
 * holder is created. The adapter can then bind name, icon, switch, selection, status, Bluetooth,
 * offline and overlay state without repeating the lookups. Every lookup runs against itemView, so
 * the row layout given to this holder must contain all of these IDs.
 */
package com.tuya.smart.deviceconfig.lighting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R

class ConnectedDevicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mDeviceName: TextView = itemView.findViewById(R.id.config_connected_device_list_name)
    val mDeviceIcon: SimpleDraweeView = itemView.findViewById(R.id.config_connected_device_list_icon)
    val mDeviceSwitch: ImageView = itemView.findViewById(R.id.config_connected_device_list_switch)
    val mDeviceIvChoose: ImageView = itemView.findViewById(R.id.config_device_item_iv_choose)
    val mRootView: ConstraintLayout = itemView.findViewById(R.id.cl_root_view)
    val mDeviceErrorIcon: ImageView = itemView.findViewById(R.id.config_connected_device_error)
    /**
     * Groups the row's status indicators. The error icon, Bluetooth icon and offline text are
     * looked up separately so each can be toggled on its own.
     */
    val mDeviceStatusll: LinearLayout = itemView.findViewById(R.id.config_connected_device_status_ll)
    val mDeviceBluetoothIcon: ImageView = itemView.findViewById(R.id.config_connected_bluetooth_icon)
    val mDeviceOffLineStatus: TextView = itemView.findViewById(R.id.config_connected_off_line)
    val mDeviceShadeView: View = itemView.findViewById(R.id.view_shade)

}
