/*
 * Caches one area row's name view, its marker icon and the root layout that MultiLevelRvAdapter
 * colours and makes clickable. Each bind then reuses these views instead of searching the layout
 * again.
 */
package com.tuya.smart.multileveldialog.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.multileveldialog.GradientTextView
import com.tuya.smart.uispecsdialog.R

public class MultiLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    public val tvHolderName: GradientTextView = itemView.findViewById(R.id.tv_multilevel_choose_name)
    public val ivHolderLocal: ImageView = itemView.findViewById(R.id.iv_multilevel_choose_position)
    public val rlHolderRootView: RelativeLayout = itemView.findViewById(R.id.rl_multilevel_root_view)
}
