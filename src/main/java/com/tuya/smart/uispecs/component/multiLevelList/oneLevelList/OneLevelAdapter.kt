/*
 * Creates row holders for a single list level by inflating the third-level item layout and
 * wrapping it in ThirdLevelHolder. Labels and selection styling come from StringLevelAdapter.
 */
package com.tuya.smart.uispecs.component.multiLevelList.oneLevelList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.StringLevelAdapter
import com.tuya.smart.uispecs.component.multiLevelList.threeLevelList.ThirdLevelHolder

class OneLevelAdapter(override var context: Context?, level: Int) :
    StringLevelAdapter(level) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelList.LevelHolder<String> =
        when (mLevel) {
            1 -> {
                // attachToRoot is false because the RecyclerView attaches the row itself.
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.uispecs_widget_multi_level_list_item3, parent, false)
                // the holder is built reflectively from its (View) constructor
                ThirdLevelHolder::class.java.getConstructor(View::class.java).newInstance(itemView)
            }
            else -> throw IllegalStateException()
        }

}
