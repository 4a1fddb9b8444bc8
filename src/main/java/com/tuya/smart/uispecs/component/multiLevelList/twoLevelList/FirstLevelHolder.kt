/*
 * Draws a first-level row, used as level 1 by both the two-level and the three-level adapters. A
 * selected row shows the viewSelect marker, a white llRoot background and the select color on
 * tvName. An unselected row hides the marker and uses fixed hex colors for background and text.
 */
package com.tuya.smart.uispecs.component.multiLevelList.twoLevelList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

class FirstLevelHolder(itemView: View) : MultiLevelList.LevelHolder<String>(itemView) {
    override fun bindSelectView(data: String?, context: Context?) {
        with(itemView) {
            findViewById<View>(R.id.viewSelect).isVisible = true
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.WHITE)
            // With a null context the resource cannot be read, so a fixed hex color stands in for
            // primary_button_select_color.
            findViewById<TextView>(R.id.tvName).setTextColor(context?.let { ContextCompat.getColor(it, R.color.primary_button_select_color) } ?: Color.parseColor("#0D5DF4"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }

    override fun bindNotSelectView(data: String?, context: Context?) {
        with(itemView) {
            // The marker goes INVISIBLE, not GONE, so its space stays and the row layout is the
            // same in both states.
            findViewById<View>(R.id.viewSelect).isInvisible = true
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.parseColor("#EDF0F7"))
            findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#22242C"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }
}
