/*
 * Draws a row of the third and deepest level of the three-level list. Unlike the other holders it
 * never sets the row background. It marks selection with the ivSelect checkmark plus the tvName
 * text color, taken from the resource when a context exists.
 */
package com.tuya.smart.uispecs.component.multiLevelList.threeLevelList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

class ThirdLevelHolder(itemView: View) : MultiLevelList.LevelHolder<String>(itemView) {
    override fun bindSelectView(data: String?, context: Context?) {
        with(itemView) {
            findViewById<ImageView>(R.id.ivSelect).isVisible = true
            findViewById<TextView>(R.id.tvName).setTextColor(context?.let { ContextCompat.getColor(it, R.color.primary_button_select_color) } ?: Color.parseColor("#0D5DF4"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }

    override fun bindNotSelectView(data: String?, context: Context?) {
        with(itemView) {
            // INVISIBLE rather than GONE keeps the checkmark's space, so the text does not shift
            // when a row switches between states.
            findViewById<ImageView>(R.id.ivSelect).isInvisible = true
            findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#22242C"))
            findViewById<TextView>(R.id.tvName).text = data
        }
    }
}
