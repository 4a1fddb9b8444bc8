/*
 * Shows the project list in a RecyclerView and marks the row whose id equals currentId with a
 * visible status icon. Taps on a row's name go to the switch callback, and taps on its info icon
 * go to the info callback. The adapter owns its list: updateDataSource replaces it, addNewItem
 * prepends to it, setItemNotify renames entries by id, and removeItem deletes by id. Every one of
 * these mutations ends with a full notifyDataSetChanged refresh, so no per-item change animations
 * are produced.
 */
package com.tuya.smart.lighting.project.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.lighting.project.R
import com.tuya.smart.lighting.project.api.bean.ProjectBizBean

class ProjectListAdapter :
    RecyclerView.Adapter<ProjectListAdapter.ProjectViewHolder>() {

    private var mOnInfoClickListener: ((ProjectBizBean) -> Unit)? = null
    private var mOnSwitchClickListener: ((ProjectBizBean) -> Unit)? = null
    private val mDataList = mutableListOf<ProjectBizBean>()

    /**
     * Id of the project drawn as selected, 0 until the caller sets it; assigning it alone does not
     * redraw rows, so a notify call must follow.
     */
    var currentId: Long = 0

    fun setOnSwitchClickListener(
        listener: (ProjectBizBean) -> Unit
    ) {
        mOnSwitchClickListener = listener
    }

    fun setOnInfoClickListener(
        listener: (ProjectBizBean) -> Unit
    ) {
        mOnInfoClickListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.lighting_recycle_item_project, parent, false)
        return ProjectViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
        val item = mDataList[position]
        holder.tvName.text = item.name
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        holder.ivStatus.visibility = if (currentId == item.id) View.VISIBLE else View.INVISIBLE
        // The lambdas read the listener fields at tap time, so a listener set after binding still
        // receives clicks, while a null listener makes the tap do nothing.
        holder.tvName.setOnClickListener {
            mOnSwitchClickListener?.invoke(item)
        }
        holder.ivInfo.setOnClickListener {
            mOnInfoClickListener?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun updateDataSource(newDataSource: List<ProjectBizBean>) {
        mDataList.clear()
        mDataList.addAll(newDataSource)
        notifyDataSetChanged()
    }

    /**
     * Copies only the name onto every stored item sharing bean's id; when nothing matches the list
     * stays the same but is still refreshed.
     */
    fun setItemNotify(bean: ProjectBizBean) {
        mDataList.forEach {
            if (it.id == bean.id) {
                it.name = bean.name
            }
        }
        notifyDataSetChanged()
    }

    fun addNewItem(bean: ProjectBizBean) {
        mDataList.add(0, bean)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first item with a matching id, then moves the selection if needed, e.g. ids
     * [5, 7] with currentId 5: removing 5 leaves [7] and currentId 7; if the list ends empty,
     * currentId keeps the removed id.
     */
    fun removeItem(bean: ProjectBizBean) {
        val iterator = mDataList.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.id == bean.id) {
                iterator.remove()
                break
            }
        }
        if (bean.id == currentId && mDataList.size >= 1) {
            // 如果删除的当前项目，则把当前项目 id 切换到列表第一个位置
            currentId = mDataList[0].id
        }
        notifyDataSetChanged()
    }

    inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_project_list_item)
        val ivInfo: AppCompatImageView = itemView.findViewById(R.id.iv_project_list_info)
        val ivStatus: ImageView = itemView.findViewById(R.id.iv_project_list_status)
    }
}
