/*
 * Creates row holders for a single-level list by inflating the single-level item layout and
 * wrapping it in SingleLevelHolder. Label choice and selection binding come from
 * StringLevelAdapter.
 */
package com.tuya.smart.uispecs.component.multiLevelList.singleLevelList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.StringLevelAdapter

class SingleLevelAdapter(override var context: Context?, level: Int) :
    StringLevelAdapter(level) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelList.LevelHolder<String> =
        when (mLevel) {
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.uispecs_widget_single_level_list_item, parent, false)
                // the holder is built reflectively from its (View) constructor
                SingleLevelHolder::class.java.getConstructor(View::class.java).newInstance(itemView)
            }
            else -> throw IllegalStateException()
        }

}
