/*
 * Holds the views of one device-list row, each looked up once by findViewById when the holder is
 * created, so DeviceListAdapter's onBindViewHolder can set them directly each time the row is
 * reused. Each field's type has to match its view in lighting_homepage_device_list_item; a wrong
 * type throws ClassCastException when the holder is built.
 */
package com.tuya.smart.lighting.homepage.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.lighting.homepage.ui.R

class DeviceListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val mDeviceName = itemView.findViewById<TextView>(R.id.lighting_home_device_list_name)
      val mDeviceIcon = itemView.findViewById<SimpleDraweeView>(R.id.lighting_home_device_list_icon)
      val mDeviceSwitch = itemView.findViewById<ImageView>(R.id.lighting_home_device_list_switch)
      val mDeviceIvChoose = itemView.findViewById<ImageView>(R.id.lighting_home_item_iv_choose)
      val mRootView = itemView.findViewById<ConstraintLayout>(R.id.cl_root_view)
      val mDeviceErrorIcon = itemView.findViewById<RelativeLayout>(R.id.lighting_home_device_error)
      val mDeviceStatusll = itemView.findViewById<LinearLayout>(R.id.lighting_home_device_status_ll)
      val mDeviceBluetoothIcon = itemView.findViewById<ImageView>(R.id.lighting_home_bluetooth_icon)
      val mDeviceOffLineStatus = itemView.findViewById<TextView>(R.id.lighting_home_off_line)
      /**
       * Kept as a plain View, since the adapter only switches its visibility to dim offline rows.
       */
      val mDeviceShadeView = itemView.findViewById<View>(R.id.view_shade)
}
