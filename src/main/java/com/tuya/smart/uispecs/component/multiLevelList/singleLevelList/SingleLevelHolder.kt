/*
 * Styles one row of a single-level list. Selected rows get a white background, the select color
 * for text and a visible check image. Unselected rows get a pale background, dark text and a
 * hidden image.
 */
package com.tuya.smart.uispecs.component.multiLevelList.singleLevelList

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

class SingleLevelHolder(itemView: View) : MultiLevelList.LevelHolder<String>(itemView) {

    override fun bindSelectView(data: String?, context: Context?) {
        itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        // With no context the color resource cannot be resolved, so a fixed blue is used instead.
        itemView.findViewById<TextView>(R.id.tvName).setTextColor(
            if (context == null) Color.parseColor("#0D5DF4") else ContextCompat.getColor(context, R.color.primary_button_select_color)
        )
        itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvName).text = data
    }

    override fun bindNotSelectView(data: String?, context: Context?) {
        itemView.setBackgroundColor(Color.parseColor("#F9FBFF"))
        itemView.findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor("#22242C"))
        // INVISIBLE keeps the image's space, so the text stays in place when the row switches
        // between states.
        itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.INVISIBLE
        itemView.findViewById<TextView>(R.id.tvName).text = data
    }

}
