/*
 * A LinearLayout that shows one level of string entries. It owns a MultiLevelList set to depth 1
 * with SingleLevelAdapter and forwards every ILevelListView call to it. Construction inflates the
 * layout, loads the data with its default selection, then renders into the rv1 RecyclerView.
 */
package com.tuya.smart.uispecs.component.multiLevelList.oneLevelList

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView
import com.tuya.smart.uispecs.component.multiLevelList.singleLevelList.SingleLevelAdapter

class OneLevelList(
    context: Context?,
    dataSource: List<MultiLevelList.Entry<String>>,
    supportAll: Boolean,
    defaultSelectId: Long
) : LinearLayout(context), ILevelListView<String> {
    private val mMultiLevelList: MultiLevelList<String>

    init {
        // The adapter is passed as a class rather than an instance, along with the context, a
        // depth of 1 and the supportAll flag.
        mMultiLevelList = MultiLevelList(SingleLevelAdapter::class.java, context, 1, supportAll)
        // Passing this as root attaches the inflated views, which lets findViewById locate rv1
        // below.
        View.inflate(context, R.layout.uispecs_widget_one_level_list, this)
        mMultiLevelList.setDataSource(dataSource, defaultSelectId)
        // This must come after inflate, so that rv1 exists, and after setDataSource, so that the
        // list renders with the data and default selection already in place.
        mMultiLevelList.renderList(findViewById<RecyclerView>(R.id.rv1))
    }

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
