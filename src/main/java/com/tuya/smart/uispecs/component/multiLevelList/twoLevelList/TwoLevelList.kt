/*
 * A LinearLayout holding two RecyclerView columns, both driven by one MultiLevelList set up with 2
 * levels. Construction inflates uispecs_widget_two_level_list and passes in the entries and the
 * default selected id. It then renders rv1 and rv2, and every ILevelListView method forwards to
 * that MultiLevelList.
 */
package com.tuya.smart.uispecs.component.multiLevelList.twoLevelList

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView

class TwoLevelList(context: Context?, dataSource: List<MultiLevelList.Entry<String>>, supportAll: Boolean, defaultSelectId: Long) : LinearLayout(context), ILevelListView<String> {

    /**
     * Must stay above the init block that uses it, as Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    private val mMultiLevelList = MultiLevelList(TwoLevelAdapter::class.java, context, 2, supportAll)

    init {
        inflate(context, R.layout.uispecs_widget_two_level_list, this)
        mMultiLevelList.setDataSource(dataSource, defaultSelectId)
        // The spread operator passes rv1 and then rv2 as the vararg of renderList; both exist only
        // after the inflate call above.
        mMultiLevelList.renderList(*arrayOf(findViewById<RecyclerView>(R.id.rv1), findViewById<RecyclerView>(R.id.rv2)))
    }

    override fun setOnItemClickListener(listener: (MultiLevelList.Entry<String>) -> Unit) {
        mMultiLevelList.setOnItemClickListener(listener)
    }

    override fun switchToId(l: Long) {
        mMultiLevelList.switchToId(l)
    }

    override fun getSelectEntries(): List<MultiLevelList.Entry<String>> {
        return mMultiLevelList.getSelectEntries()
    }

    override fun getSelectId(): Long {
        return mMultiLevelList.getSelectId()
    }

}
