/*
 * Binds a list of AreaDeviceSummary entries into selectable rows, each showing a name and a device
 * count, with colours chosen by `level`. One selected row is tracked in currentIndex, where -1
 * means none is selected. setAimStyle, row clicks and notifyData move or clear that selection, and
 * each move rebinds only the old and new rows. onBindViewHolder paints the selected row with level
 * colours and a tinted marker icon, unless isNeedGonePosition hides the icon, and paints every
 * other row with default colours. A click moves the highlight first and then reports the entry and
 * level to the listener.
 */
package com.tuya.smart.multileveldialog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary
import com.tuya.smart.multileveldialog.api.MultiLevelDeviceOnItemClickListener
import com.tuya.smart.uispecsdialog.R

/**
 * level picks the background colour pair for rows. Levels 0, 1 and 2 each have their own pair, and
 * any other value, negative included, uses the fourth pair.
 */
class MultiDeviceChooseAdapter constructor(
    val mContext: Context,
    data: List<AreaDeviceSummary>,
    val level: Int,
    val listener: MultiLevelDeviceOnItemClickListener
) : RecyclerView.Adapter<MultiDeviceLevelViewHolder>() {
    /**
     * Only replaced whole, by notifyData. Binding reads it by position, so currentIndex always
     * indexes this list.
     */
    var data: List<AreaDeviceSummary> = data
    /**
     * Position of the highlighted row, or -1 when there is none. Each bind compares its position
     * against this value to choose which styling branch to apply.
     */
    var currentIndex = -1
    /**
     * When true, the selected row hides its marker icon. A row click always sets it back to false.
     */
    var isNeedGonePosition = false
    /**
     * -1f means unset, and binding then leaves the name view's gradient scope alone.
     */
    var gradientLength = -1f

    /**
     * Clears the selection because positions from the old list no longer apply, then rebinds every
     * row.
     */
    fun notifyData(newData: List<AreaDeviceSummary>) {
        data = newData
        currentIndex = -1
        notifyDataSetChanged()
    }

    /**
     * Moves the highlight from code without calling the listener. Example: with currentIndex 2,
     * setAimStyle(5, true) rebinds rows 5 and 2, so row 5 turns selected with its icon hidden and
     * row 2 returns to the default colours.
     */
    fun setAimStyle(position: Int, gonePosition: Boolean) {
        isNeedGonePosition = gonePosition
        val lastIndex = currentIndex
        currentIndex = position
        notifyItemChanged(currentIndex)
        // Skipped when nothing was selected, since -1 is not a valid adapter position.
        if (lastIndex >= 0) {
            notifyItemChanged(lastIndex)
        }
    }

    /**
     * Only the selected row is rebound. With no selection, the flag is simply stored for the next
     * highlight.
     */
    fun notifyViewIconStatus(isGone: Boolean) {
        isNeedGonePosition = isGone
        if (currentIndex > -1) {
            notifyItemChanged(currentIndex)
        }
    }

    /**
     * Only stores the value and notifies no rows, so the change appears as rows are next bound.
     */
    fun setCurrentGradientLength(length: Float) {
        gradientLength = length
    }

    override fun onBindViewHolder(holder: MultiDeviceLevelViewHolder, position: Int) {
        // Every visual property below is set in both branches because holders are recycled and
        // would otherwise keep another row's styling.
        val deviceTypeBean = data[position]
        holder.tvHolderName.text = deviceTypeBean.name
        holder.tvHolderCount.text = deviceTypeBean.deviceCount.toString()
        if (currentIndex == position) {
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
            // Any value other than the -1f marker is passed on unchanged.
            if (gradientLength != -1f) {
                holder.tvHolderName.setGradientScope(gradientLength)
            }
            holder.tvHolderName.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.primary_button_select_color
                )
            )
            holder.tvHolderCount.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.primary_button_select_color
                )
            )
            // Reset to 1f in the unselected branch so that a recycled holder does not stay dimmed.
            holder.tvHolderCount.alpha = 0.75f
            if (isNeedGonePosition) {
                holder.ivHolderLocal.visibility = View.GONE
            } else {
                // The drawable is wrapped before tinting so that DrawableCompat can apply the
                // tint. If the resource cannot be loaded, the icon keeps its previous image but is
                // still made visible.
                var drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.level_choose_current_device
                )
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
            holder.tvHolderCount.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.choose_dialog_device_count_default_text_color
                )
            )
            holder.tvHolderCount.alpha = 1f
            holder.ivHolderLocal.visibility = View.GONE
        }
        // The click handler captures this bind's position and entry, and it reports the entry that
        // was shown when the row was bound.
        holder.rlHolderRootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A user click always brings the marker icon back, then rebinds the new and
                // previous rows in the same way as setAimStyle.
                isNeedGonePosition = false
                val lastIndex = currentIndex
                currentIndex = position
                notifyItemChanged(currentIndex)
                if (lastIndex >= 0) {
                    notifyItemChanged(lastIndex)
                }
                // Called last, so the listener sees currentIndex already pointing at the clicked
                // row.
                listener.OnMultiLevelRvItemClick(deviceTypeBean, level)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiDeviceLevelViewHolder {
        return MultiDeviceLevelViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_multi_device_choose_holder, parent, false)
        )
    }
}
