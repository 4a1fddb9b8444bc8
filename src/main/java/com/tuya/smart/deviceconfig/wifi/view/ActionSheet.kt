/*
 * Dialog pinned to the bottom of the screen with its own animation style and background drawable,
 * spanning the full width and a third of the screen height, with decor padding removed so content
 * reaches the edges.
 */
package com.tuya.smart.deviceconfig.wifi.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.tuya.smart.deviceconfig.R

class ActionSheet(ctx: Context) : Dialog(ctx) {

    init {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.ActionSheet)
            window.decorView.background =
                window.context.resources.getDrawable(R.drawable.config_action_sheet_bg)
            window.decorView.setPadding(0, 0, 0, 0)

            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Integer division: a 2400-pixel-tall display gives 800.
            attributes.height = window.context.resources.displayMetrics.heightPixels / 3
            window.attributes = attributes
        }
    }
}
