/*
 * Base adapter for levels whose entries hold strings. It picks each entry's label and passes it to
 * the holder's selected or unselected binder, so subclasses only need to create holders.
 */
package com.tuya.smart.uispecs.component.multiLevelList.help

import android.content.Context
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.MultiLevelList
import com.tuya.smart.uispecs.component.multiLevelList.const_.ALL

abstract class StringLevelAdapter(level: Int) :
    MultiLevelList.LevelAdapter<String>(level) {

    override fun onBindViewHolder(
        context: Context?,
        holder: MultiLevelList.LevelHolder<String>,
        entry: MultiLevelList.Entry<String>,
        isSelect: Boolean
    ) {
        // The selection flag decides which holder binder runs; both binders receive the same
        // label.
        if (isSelect) {
            // The "all" entry shows the localized resource string, or ALL when the context is
            // null. Every other entry shows its own data.
            holder.bindSelectView(
                if (entry.isAll) context?.getString(R.string.dev_category_all) ?: ALL else entry.data,
                context
            )
        } else {
            holder.bindNotSelectView(
                if (entry.isAll) context?.getString(R.string.dev_category_all) ?: ALL else entry.data,
                context
            )
        }
    }

}
