/*
 * Creates row holders for one column of the two-level list. mLevel, held by StringLevelAdapter,
 * picks the holder and layout, and viewType is ignored.
 */
package com.tuya.smart.uispecs.component.multiLevelList.twoLevelList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.StringLevelAdapter

class TwoLevelAdapter(override var context: Context?, level: Int) : StringLevelAdapter(level) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelList.LevelHolder<String> {
        // Level 1 gives a FirstLevelHolder and level 2 a SecondLevelHolder, each built by
        // reflection through its View constructor. Any other level, such as 3, throws
        // IllegalStateException with no message.
        return when (mLevel) {
            // Inflated with attachToRoot false, since RecyclerView attaches holder views itself.
            1 -> FirstLevelHolder::class.java.getConstructor(View::class.java).newInstance(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.uispecs_widget_multi_level_list_item1,
                    parent,
                    false
                )
            )
            2 -> SecondLevelHolder::class.java.getConstructor(View::class.java).newInstance(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.uispecs_widget_multi_level_list_item2,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException()
        }
    }


}
