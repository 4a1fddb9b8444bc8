/*
 * Draws a row of the three-level list's second level in its selected or unselected look, with the
 * row text and a possibly null context passed in. Both states hide the ivSelect checkmark with
 * GONE, so selection shows only through the llRoot background and the tvName text color.
 */
package com.tuya.smart.uispecs.component.multiLevelList.threeLevelList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

class SecondLevelHolder(itemView: View) : MultiLevelList.LevelHolder<String>(itemView) {
    override fun bindSelectView(data: String?, context: Context?) {
        with(itemView) {
            findViewById<ImageView>(R.id.ivSelect).isVisible = false
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.WHITE)
            // The selected text color comes from the primary_button_select_color resource when a
            // context is given; a null context falls back to a fixed hex color.
            findViewById<TextView>(R.id.tvName).setTextColor(context?.let { ContextCompat.getColor(it, R.color.primary_button_select_color) } ?: Color.parseColor("#0D5DF4"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }

    override fun bindNotSelectView(data: String?, context: Context?) {
        with(itemView) {
            findViewById<ImageView>(R.id.ivSelect).isVisible = false
            // The unselected background is a fixed hex color in place of white, so unselected rows
            // stand apart from the selected one.
            findViewById<LinearLayout>(R.id.llRoot).setBackgroundColor(Color.parseColor("#F9FBFF"))
            findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#22242C"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }
}
