/*
 * Binds SimpleAreaBean entries into selectable name rows, with colours chosen by `level`, and can
 * drop entries by roomSource before they are shown. At construction and in notifyData, entries
 * with roomSource 3 are removed unless isShowPublicArea is true, and filtrationUnArea removes
 * entries with roomSource 2 when it is called. currentIndex marks the one highlighted row, and
 * clicks and notifyInitStatus move it. Binding gives that row level colours and a tinted marker
 * icon, which is hidden when isNeedGonePosition is set or the area is read-only. A click reports
 * the entry to the listener before the highlight moves.
 */
package com.tuya.smart.multileveldialog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.multileveldialog.api.MultiLevelOnItemClickListener
import com.tuya.smart.uispecsdialog.R

/**
 * @param isShowPublicArea  是否显示Public区域，true: 显示，false: 不显示
 */
public class MultiLevelRvAdapter constructor(
    public val mContext: Context,
    data: List<SimpleAreaBean>,
    public val level: Int,
    public val isShowPublicArea: Boolean,
    public val listener: MultiLevelOnItemClickListener
) : RecyclerView.Adapter<MultiLevelViewHolder>() {
    /**
     * Holds the list after any roomSource filtering. Binding positions and currentIndex index this
     * filtered list, not the list the caller passed in.
     */
    public var data: List<SimpleAreaBean>
    /**
     * -1 means no row is highlighted.
     */
    public var currentIndex: Int = -1
    public var isNeedGonePosition = false
    public var gradientLength = -1f

    /**
     * The list is filtered here, before any row is bound, so no notify call is needed.
     */
    init {
        this.data = data
        if (!isShowPublicArea) {
            filtrationPubArea()
        }
    }

    public fun notifyData(newData: List<SimpleAreaBean>) {
        data = newData
        // Filtering runs before notifyDataSetChanged, so the first rebind already sees the shorter
        // list.
        if (!isShowPublicArea) {
            filtrationPubArea()
        }
        // Cleared because positions from the old list no longer apply.
        currentIndex = -1
        notifyDataSetChanged()
    }

    /**
     * 过滤publicArea
     */
    private fun filtrationPubArea() {
        // An empty list is left as it is. Otherwise the entries are copied into a new ArrayList,
        // so removal works even when data is a read-only List, and the caller's list is not
        // changed. Example: [A(roomSource 1), B(3), C(3)] becomes [A], and getItemCount then
        // returns 1.
        if (!data.isEmpty()) {
            val tempList: MutableList<SimpleAreaBean> = ArrayList()
            tempList.addAll(data)
            val iterator = tempList.iterator()
            while (iterator.hasNext()) {
                val areaBean = iterator.next()
                if (areaBean.roomSource == 3) {
                    iterator.remove()
                }
            }
            data = tempList
        }
    }

    /**
     * 过滤unClaim Area
     */
    public fun filtrationUnArea() {
        // Uses the same copy-and-remove steps as filtrationPubArea, but for roomSource 2, and
        // rebinds all rows itself. currentIndex is not reset, so it keeps the same number against
        // the shorter list.
        if (!data.isEmpty()) {
            val tempList: MutableList<SimpleAreaBean> = ArrayList()
            tempList.addAll(data)
            val iterator = tempList.iterator()
            while (iterator.hasNext()) {
                val areaBean = iterator.next()
                if (areaBean.roomSource == 2) {
                    iterator.remove()
                }
            }
            data = tempList
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds only the highlighted row. With no selection, it just stores the flag for the next
     * highlight.
     */
    public fun notifyViewIconStatus(isGone: Boolean) {
        isNeedGonePosition = isGone
        if (currentIndex > -1) {
            notifyItemChanged(currentIndex)
        }
    }

    /**
     * Stores the value only. Rows pick it up when they are next bound.
     */
    public fun setCurrentGradientLength(length: Float) {
        gradientLength = length
    }

    /**
     * Sets the starting highlight without calling the listener. Unlike a click, it notifies only
     * the new row, not a row highlighted earlier. A negative position sets currentIndex to that
     * value and notifies nothing.
     */
    public fun notifyInitStatus(isGone: Boolean, position: Int) {
        isNeedGonePosition = isGone
        currentIndex = position
        if (currentIndex > -1) {
            notifyItemChanged(currentIndex)
        }
    }

    public override fun onBindViewHolder(
        holder: MultiLevelViewHolder,
        position: Int
    ) {
        // Each view property is set in both branches so that recycled holders do not carry styling
        // over from another row.
        val areaBean = data[position]
        holder.tvHolderName.setText(areaBean.name)
        if (currentIndex == position) {
            // Levels 0, 1 and 2 have their own colours, and any other level uses the fourth set.
            when (level) {
                0 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_one_item_choose_color
                    )
                )
                1 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_two_item_choose_color
                    )
                )
                2 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_three_item_choose_color
                    )
                )
                else -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_four_item_choose_color
                    )
                )
            }
            if (gradientLength != -1f) {
                holder.tvHolderName.setGradientScope(gradientLength)
            }
            holder.tvHolderName.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.primary_button_select_color
                )
            )
            // The marker appears only when both checks pass. A read-only area never shows it, even
            // after a click resets isNeedGonePosition.
            if (!isNeedGonePosition && !areaBean.isReadOnly) {
                var drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.level_choose_current_position
                )
                // If the drawable cannot be loaded, the view keeps whatever image it had, but it
                // is still made visible.
                if (drawable != null){
                    drawable = DrawableCompat.wrap(drawable)
                    DrawableCompat.setTint(
                        drawable, ContextCompat.getColor(
                            mContext,
                            R.color.primary_button_select_color
                        )
                    )
                    holder.ivHolderLocal.setImageDrawable(drawable)
                }
                holder.ivHolderLocal.visibility = View.VISIBLE
            } else {
                holder.ivHolderLocal.visibility = View.GONE
            }
        } else {
            when (level) {
                0 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_one_item_unChoose_color
                    )
                )
                1 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_two_item_unChoose_color
                    )
                )
                2 -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_three_item_unChoose_color
                    )
                )
                else -> holder.rlHolderRootView.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.choose_dialog_level_four_item_unChoose_color
                    )
                )
            }
            if (gradientLength != -1f) {
                holder.tvHolderName.setGradientScope(gradientLength)
            }
            holder.tvHolderName.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.choose_dialog_level_default_text_color
                )
            )
            holder.ivHolderLocal.visibility = View.GONE
        }
        // The click handler captures this bind's position and areaBean.
        holder.rlHolderRootView.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                // The listener runs before the highlight moves, so inside the callback
                // currentIndex still names the previously selected row, or -1.
                listener.OnMultiLevelRvItemClick(areaBean, level)
                isNeedGonePosition = false
                val lastIndex = currentIndex
                currentIndex = position
                notifyItemChanged(currentIndex)
                if (lastIndex >= 0) {
                    notifyItemChanged(lastIndex)
                }
            }
        })
    }


    public override fun getItemCount(): Int {
        return data.size
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MultiLevelViewHolder {
        return MultiLevelViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_multi_level_choose_holder,
                parent,
                false
            )
        )
    }
}
