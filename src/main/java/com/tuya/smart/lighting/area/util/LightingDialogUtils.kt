/*
 * Shows a full-width dialog anchored to the bottom of the screen for picking an area option.
 * ChooseAreaDialogManager builds its content from the given configs and reports the choice through
 * the listener.
 */
package com.tuya.smart.lighting.area.util

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.area.widget.ChooseAreaDialogManager
import com.tuya.smart.lighting.baselib.bean.AreaAddType
import com.tuya.smart.lighting.sdk.bean.AreaConfig

class LightingDialogUtils {

    fun showBottomChooseDialog(
        context: Context, areas: List<AreaConfig>,
        listener: (AreaAddType, AreaConfig) -> Unit
    ) {
        // Only Activity or Service contexts get a dialog; for any other context the call does
        // nothing.
        if (context is Activity || context is Service) {
            val dialogManager = ChooseAreaDialogManager(context, areas, listener)
            val dialog = Dialog(context, R.style.FamilyDialog)
            (dialogManager.getContentView(
                dialog
            ))?.run {
                // The content view is set only when the manager returns a view; otherwise the
                // dialog is shown without it.
                dialog.setContentView(this)
            }
            dialog.window?.run {
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getRealMetrics(dm)
                // Bottom gravity plus the bottom-sheet animation and MATCH_PARENT width make the
                // window slide up across the full screen width.
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // Taps outside the dialog do not close it, but the back key still cancels it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            dialog.show()
        }
    }


}
