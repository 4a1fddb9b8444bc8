/*
 * Common contract for list widgets that report clicks, jump to an entry by id and expose the
 * current selection.
 */
package com.tuya.smart.uispecs.component.multiLevelList.help

import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList

interface ILevelListView<T : Any> {

    fun setOnItemClickListener(listener: (MultiLevelList.Entry<T>) -> Unit)

    fun switchToId(id: Long)

    /**
     * Returns String entries whatever T is.
     */
    fun getSelectEntries(): List<MultiLevelList.Entry<String>>

    fun getSelectId(): Long

}
