/*
 * Draws a row of the second and last level of the two-level list. A selected row shows the
 * ivSelect checkmark, a white llRoot background and the select color on tvName. The unselected
 * state reverses all three, with fixed hex colors for background and text.
 */
package com.tuya.smart.uispecs.component.multiLevelList.twoLevelList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

class SecondLevelHolder(itemView: View) : MultiLevelList.LevelHolder<String>(itemView) {
    override fun bindSelectView(data: String?, context: Context?) {
        with(itemView) {
            findViewById<ImageView>(R.id.ivSelect).isVisible = true
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.WHITE)
            findViewById<TextView>(R.id.tvName).setTextColor(context?.let { ContextCompat.getColor(it, R.color.primary_button_select_color) } ?: Color.parseColor("#0D5DF4"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }

    override fun bindNotSelectView(data: String?, context: Context?) {
        with(itemView) {
            // INVISIBLE keeps the checkmark's width, unlike the three-level second holder, which
            // removes the checkmark with GONE in both states.
            findViewById<ImageView>(R.id.ivSelect).isInvisible = true
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.parseColor("#F9FBFF"))
            findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#22242C"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }
}
