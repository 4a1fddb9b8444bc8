/*
 * A LinearLayout that shows one level of string entries through a depth-1 MultiLevelList using
 * SingleLevelAdapter, forwarding clicks, id switching and selection queries to it. It inflates the
 * same one-level layout that OneLevelList uses, then loads the data and renders into rv1.
 */
package com.tuya.smart.uispecs.component.multiLevelList.singleLevelList

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView

class SingleLevelList(
    context: Context?,
    dataSource: List<MultiLevelList.Entry<String>>,
    supportAll: Boolean,
    defaultSelectId: Long
) : LinearLayout(context), ILevelListView<String> {
    private val mMultiLevelList: MultiLevelList<String>

    init {
        // Depth 1 matches the only level that SingleLevelAdapter can create holders for.
        mMultiLevelList = MultiLevelList(SingleLevelAdapter::class.java, context, 1, supportAll)
        View.inflate(context, R.layout.uispecs_widget_one_level_list, this)
        // Data and default selection are set before rendering, so the first draw already shows
        // them.
        mMultiLevelList.setDataSource(dataSource, defaultSelectId)
        mMultiLevelList.renderList(findViewById<RecyclerView>(R.id.rv1))
    }

    /**
     * The listener is handed to the MultiLevelList, which invokes it with the clicked entry.
     */
    override fun setOnItemClickListener(listener: (MultiLevelList.Entry<String>) -> Unit) {
        mMultiLevelList.setOnItemClickListener(listener)
    }

    override fun switchToId(id: Long) {
        mMultiLevelList.switchToId(id)
    }

    override fun getSelectEntries(): List<MultiLevelList.Entry<String>> =
        mMultiLevelList.getSelectEntries()

    override fun getSelectId(): Long = mMultiLevelList.getSelectId()

}
