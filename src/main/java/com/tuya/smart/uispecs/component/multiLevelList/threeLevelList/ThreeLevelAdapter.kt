/*
 * Builds the row holders for one column of the three-level list. Each adapter serves a single
 * level, and mLevel, held by StringLevelAdapter, picks both the layout and the holder class;
 * viewType plays no part. Level 1 reuses FirstLevelHolder from the two-level list package.
 */
package com.tuya.smart.uispecs.component.multiLevelList.threeLevelList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.StringLevelAdapter
import com.tuya.smart.uispecs.component.multiLevelList.twoLevelList.FirstLevelHolder

class ThreeLevelAdapter(override var context: Context?, level: Int) : StringLevelAdapter(level) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLevelList.LevelHolder<String> {
        // Any level other than 1, 2 or 3 ends in an IllegalStateException with no message; an
        // adapter built with level 4, for example, fails on its first holder.
        return when (mLevel) {
            // Each branch creates its holder by reflection through the public constructor taking a
            // View. Inflating with attachToRoot false is needed because RecyclerView attaches
            // holder views itself.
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
            3 -> ThirdLevelHolder::class.java.getConstructor(View::class.java).newInstance(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.uispecs_widget_multi_level_list_item3,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException()
        }
    }
}
