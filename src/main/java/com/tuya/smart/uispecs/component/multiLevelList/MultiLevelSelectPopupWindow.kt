/*
 * Shows a popup for picking an area from a tree of SimpleAreaBean nodes. The init block converts
 * the tree into MultiLevelList.Entry nodes, chooses a one-, two- or three-level list view by
 * Level, and embeds it in an inflated layout capped at half the screen height. On confirm, it
 * joins the selected entries' data into a description and searches the original tree for the bean
 * matching the selected id, then hands both to the listener from setOnConfirmListener. fromBottom
 * decides both the layout rule applied in init and whether show anchors at the bottom or drops
 * down.
 */
package com.tuya.smart.uispecs.component.multiLevelList

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.help.ILevelListView
import com.tuya.smart.uispecs.component.multiLevelList.singleLevelList.SingleLevelList
import com.tuya.smart.uispecs.component.multiLevelList.threeLevelList.ThreeLevelList
import com.tuya.smart.uispecs.component.multiLevelList.twoLevelList.TwoLevelList

class MultiLevelSelectPopupWindow @JvmOverloads constructor(
    private val context: Context,
    level: Level,
    areas: List<SimpleAreaBean>,
    supportAll: Boolean = false,
    defaultId: Long = -1L,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val fromBottom:Boolean = false
) : PopupWindow(width, height) {

    enum class Level {
        Level1, Level2, Level3
    }

    /**
     * Each of the three list classes must also be a View, because the holder adds this value
     * through a cast.
     */
    private val mLevelListView: ILevelListView<String>
    private var mOnConfirmListener: ((SimpleAreaBean?, String) -> Unit)? = null

    init {
        val list = convertDataSource(areas)
        mLevelListView = when (level) {
            Level.Level1 -> {
                SingleLevelList(context, list, supportAll, defaultId)
            }
            Level.Level2 -> TwoLevelList(context, list, supportAll, defaultId)
            Level.Level3 -> ThreeLevelList(context, list, supportAll, defaultId)
        }
        // Applies half the screen height to the ll container, so a 1920 px tall screen gives 960
        // px.
        val maxHeight = (context.resources.displayMetrics.heightPixels * 0.5f).toInt()
        val contentView = View.inflate(context, R.layout.uispecs_widget_multi_level_select, null)
        contentView.findViewById<LinearLayout>(R.id.ll).layoutParams.height = maxHeight
        contentView.findViewById<FrameLayout>(R.id.flHolder).addView(mLevelListView as View)
        contentView.findViewById<Button>(R.id.btConfirm).setOnClickListener {
            // Selected entries "A" and "B" build "A·B·", and the trailing separator is then cut to
            // give "A·B". No selection leaves an empty string.
            var selectDesc = ""
            mLevelListView.getSelectEntries().forEach{ entry ->
                selectDesc += "${entry.data}·"
            }
            if (selectDesc.isNotEmpty() && selectDesc.endsWith("·")) {
                selectDesc = selectDesc.let {
                    it.substring(0, it.length-1)
                }
            }
            // The listener receives a null area when no bean in the tree has the selected id.
            mOnConfirmListener?.invoke(findAreaBean(mLevelListView.getSelectId(), areas), selectDesc)
        }
        setContentView(contentView)
        // Tapping the viewHolder area outside the list closes the popup without confirming.
        contentView.findViewById<View>(R.id.viewHolder).setOnClickListener {
            dismiss()
        }
        initAnimationStyle()
    }

    /**
     * Reads contentView, so it must run after setContentView in init. The bottom branch assumes ll
     * sits in a RelativeLayout; other layout params would throw a ClassCastException on the cast.
     */
    private fun initAnimationStyle(){
        if(fromBottom){
            val ll = contentView.findViewById<LinearLayout>(R.id.ll)
            val lp = ll.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE)
        }else{
            animationStyle=R.style.Uispec_PopupAnimation
        }
    }

    /**
     * Uses the same fromBottom flag as initAnimationStyle, so the layout rule and the placement
     * match.
     */
    fun show(anchor: View) {
        if(fromBottom){
            showAtBottom(anchor)
        }else{
            showAsDropDown(anchor)
        }
    }

    /**
     * Focusable with outside touches disabled. The dim background is set before showing at the
     * bottom of the anchor's window.
     */
    fun showAtBottom(anchor:View){
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#30000000")))
        setOnDismissListener {

        }
        showAtLocation(anchor,Gravity.BOTTOM,0,0)
    }

    override fun showAsDropDown(anchor: View) {
        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#30000000")))
        setOnDismissListener {

        }
        super.showAsDropDown(anchor)
    }

    fun setOnConfirmListener(action: (area: SimpleAreaBean?, selectDesc: String) -> Unit) {
        mOnConfirmListener = action
    }

    fun switchToId(id: Long) {
        mLevelListView.switchToId(id)
    }


    /**
     * Keeps the order of the top-level areas and converts each subtree fully.
     */
    private fun convertDataSource(areas: List<SimpleAreaBean>): MutableList<MultiLevelList.Entry<String>> {
        val list = mutableListOf<MultiLevelList.Entry<String>>()
        areas.forEach { areaBean ->
            list.add(recursion(areaBean))
        }
        return list
    }

    /**
     * Runs a depth-first, pre-order search in which a parent is checked before its children. It
     * returns the first bean whose areaId equals id, or null.
     */
    private fun findAreaBean(id: Long, areas: List<SimpleAreaBean>): SimpleAreaBean? {
        if (areas.isNullOrEmpty()) {
            return null
        }
        areas.forEach {
            if (it.areaId == id) {
                return it
            } else {
                if (!it.areas.isNullOrEmpty()) {
                    val bean = findAreaBean(id, it.areas)
                    if (bean != null) {
                        return bean
                    }
                }
            }
        }
        return null
    }

    /**
     * Areas with null or empty children become leaves with an empty mutable child list. Other
     * areas recurse into every child in order.
     */
    private fun recursion(areaBean: SimpleAreaBean): MultiLevelList.Entry<String> {
        if (areaBean.areas.isNullOrEmpty()) {
            return MultiLevelList.Entry(
                areaBean.name,
                areaBean.areaId,
                mutableListOf()
            )
        } else {
            val list = mutableListOf<MultiLevelList.Entry<String>>()
            areaBean.areas.forEach {
                list.add(recursion(it))
            }
            return MultiLevelList.Entry(areaBean.name, areaBean.areaId, list)
        }
    }
}
