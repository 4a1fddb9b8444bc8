package com.tuya.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.tuya.smart.theme.dynamic.resource.core.OptToolBox

/**
 * Applies an action bar style's background and title color to the action bar container on each
 * layout, so a title set or bar rebuilt later gets them too.
 */
class ActionBarContainerListener(
    view: View,
    titleTextColor: TypedValue,
    background: TypedValue
) : View.OnLayoutChangeListener {

    private val titleColor: ColorStateList? = OptToolBox.optColor(view.context, titleTextColor)
    private val backgroundDrawable = OptToolBox.optDrawable(view.context, background, view.context.theme)

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (backgroundDrawable != null && v.background !== backgroundDrawable) {
            v.background = backgroundDrawable
        }
        titleColor?.let { applyTitleColor(v, it) }
    }

    private fun applyTitleColor(view: View, color: ColorStateList) {
        if (view is Toolbar) {
            view.setTitleTextColor(color)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTitleColor(view.getChildAt(i), color)
            }
        }
    }
}
