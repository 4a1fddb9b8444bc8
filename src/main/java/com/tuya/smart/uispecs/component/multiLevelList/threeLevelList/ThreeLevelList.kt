/*
 * Presents MultiLevelList as a view with three RecyclerView columns, one per level. The
 * constructor inflates the layout, hands MultiLevelList the entries and the default id, then
 * renders into rv1, rv2 and rv3. Every ILevelListView method forwards to that one instance.
 */
package com.tuya.smart.uispecs.component.multiLevelList.threeLevelList

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView

class ThreeLevelList(context: Context?, dataSource: List<MultiLevelList.Entry<String>>, supportAll: Boolean, defaultSelectId: Long) : LinearLayout(context), ILevelListView<String> {

    /**
     * Must stay declared above the init block that uses it, since Kotlin runs initializers in
     * declaration order; 3 is the level count.
     */
    private val mMultiLevelList = MultiLevelList(ThreeLevelAdapter::class.java, context, 3, supportAll)

    init {
        // Inflating comes first, or the findViewById calls below would find no RecyclerViews.
        inflate(context, R.layout.uispecs_widget_three_level_list, this)
        mMultiLevelList.setDataSource(dataSource, defaultSelectId)
        mMultiLevelList.renderList(*arrayOf(findViewById<RecyclerView>(R.id.rv1), findViewById<RecyclerView>(R.id.rv2), findViewById<RecyclerView>(R.id.rv3)))
    }

    override fun setOnItemClickListener(listener: (MultiLevelList.Entry<String>) -> Unit) {
        mMultiLevelList.setOnItemClickListener(listener)
    }

    override fun getSelectEntries(): List<MultiLevelList.Entry<String>> {
        return mMultiLevelList.getSelectEntries()
    }

    override fun switchToId(l: Long) {
        mMultiLevelList.switchToId(l)
    }

    override fun getSelectId(): Long {
        return mMultiLevelList.getSelectId()
    }

}
