/*
 * Shows a flat list in a drop-down popup with enter and exit animations. The init block builds a
 * SingleLevelList from dataSource and inflates the layout. It caps the holder height at 60% of the
 * screen when the estimated rows would exceed that, and picks a background by item count.
 * showAsDropDown plays the enter animation on the holder. dismissWithAnimator plays the exit
 * animation, whose listener calls dismiss only when it ends.
 */
package com.tuya.smart.uispecs.component.multiLevelList

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView
import com.tuya.smart.uispecs.component.multiLevelList.singleLevelList.SingleLevelList
import com.tuya.smart.utils.DensityUtil

class SingleLevelSelectPopupWindow(
    private val context: Context,
    dataSource: MutableList<MultiLevelList.Entry<String>>,
    supportAll: Boolean = false,
    defaultId: Long = -1L,
) : PopupWindow(
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {

    /**
     * Estimated height of one row in pixels, used only to decide whether the holder height must be
     * capped.
     */
    private val singleRvHeight = DensityUtil.dip2px(context, 43.55f)

    private val mLevelListView: ILevelListView<String>
    private val enterAnimator: Animation
    private val exitAnimator: Animation

    init {
        mLevelListView = SingleLevelList(context, dataSource, supportAll, defaultId)
        val maxHeight = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()
        enterAnimator = AnimationUtils.loadAnimation(context, R.anim.uispecs_popup_enter)
        exitAnimator = AnimationUtils.loadAnimation(context, R.anim.uispecs_popup_exit)

        val view = View.inflate(context, R.layout.uispecs_widget_single_level_select, null)
        view.findViewById<FrameLayout>(R.id.flHolder).addView(mLevelListView as View)
        contentView = view
        view.findViewById<View>(R.id.viewHolder).setOnClickListener {
            dismissWithAnimator()
        }

        // 计算显示的高度
        if (dataSource.size * singleRvHeight > maxHeight) {
            // With 100 px rows and a 1000 px screen, maxHeight is 600. Seven items (700 px) get
            // clamped to 600, while six keep their natural height. Only top-level entries are
            // counted.
            val imgLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                maxHeight
            )
            contentView.findViewById<FrameLayout>(R.id.flHolder).layoutParams = imgLayoutParams
        }

        // 计算显示的背景色图片
        if (dataSource.size <= 1) {
            // Zero or one item uses the white background variant.
            contentView.findViewById<FrameLayout>(R.id.flHolder).setBackgroundResource(R.drawable.uispecs_bg_single_select_white)
        } else {
            contentView.findViewById<FrameLayout>(R.id.flHolder).setBackgroundResource(R.drawable.uispecs_bg_single_select)
        }

        // Closing through dismissWithAnimator waits for the exit animation to finish before the
        // popup is removed.
        exitAnimator.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(p0: Animation?) {
            }
        })
    }

    override fun showAsDropDown(anchor: View) {
        isFocusable = true
        // Outside touches close the popup through PopupWindow itself, which skips the exit
        // animation.
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#30000000")))
        setOnDismissListener {

        }
        super.showAsDropDown(anchor)
        // Starts the enter animation after the popup is shown, so the holder is already attached.
        contentView.findViewById<FrameLayout>(R.id.flHolder).startAnimation(enterAnimator)
    }

    fun setOnItemClickListener(action: (entry: MultiLevelList.Entry<String>) -> Unit) {
        mLevelListView.setOnItemClickListener(action)
    }

    /**
     * Does not dismiss directly; the exit animation listener set in init calls dismiss.
     */
    fun dismissWithAnimator() {
        contentView.findViewById<FrameLayout>(R.id.flHolder).startAnimation(exitAnimator)
    }

}
