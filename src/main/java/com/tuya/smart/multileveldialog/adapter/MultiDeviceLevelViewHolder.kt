/*
 * Holds the four views of one device row, looked up once from the inflated item layout.
 * MultiDeviceChooseAdapter can then restyle them on every bind, including the gradient scope of
 * the GradientTextView name, without searching the layout again.
 */
package com.tuya.smart.multileveldialog.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.multileveldialog.GradientTextView
import com.tuya.smart.uispecsdialog.R

class MultiDeviceLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvHolderName: GradientTextView = itemView.findViewById(R.id.tv_multilevel_choose_name)
    val ivHolderLocal: ImageView = itemView.findViewById(R.id.iv_multilevel_choose_position)
    val rlHolderRootView: RelativeLayout = itemView.findViewById(R.id.rl_multilevel_root_view)
    val tvHolderCount: TextView = itemView.findViewById(R.id.tv_multilevel_device_count)
}
