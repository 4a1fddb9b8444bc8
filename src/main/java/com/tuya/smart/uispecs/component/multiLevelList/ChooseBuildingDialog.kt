/*
 * Shows a bottom-anchored dialog that lists the given entries in a SingleLevelList and reports the
 * tapped entry through the confirm listener. The init block builds the view tree once, so the
 * entries are fixed for the dialog's life. Picking an item or pressing cancel both dismiss the
 * dialog. Each show() calls applyDim on the host activity's root view and registers clearDim as
 * the dismiss action, so every show gets a matching clearDim.
 */
package com.tuya.smart.uispecs.component.multiLevelList

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.smart.uispecs.R
import com.tuya.smart.uispecs.component.multiLevelList.global.applyDim
import com.tuya.smart.uispecs.component.multiLevelList.global.clearDim
import com.tuya.smart.uispecs.component.multiLevelList.singleLevelList.SingleLevelList

class ChooseBuildingDialog(
    val ctx: Context,
    source: List<MultiLevelList.Entry<String>>
) : Dialog(ctx, R.style.dialogBottomAnimation) {

    private var mListener: ((MultiLevelList.Entry<String>) -> Unit)? = null

    init {
        val rootView = View.inflate(context, R.layout.uispecs_choose_building, null)
        val list = SingleLevelList(context, source, false, 0).apply {
            setOnItemClickListener {
                // The listener runs before dismiss. Nothing is reported if setOnConfirmListener
                // was never called.
                mListener?.invoke(it)
                dismiss()
            }
        }
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<LinearLayout>(R.id.llContainer).addView(list, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        setContentView(rootView)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val lp = attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
            setWindowAnimations(R.style.WindowBottomTranslateAnim)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun show() {
        // ctx must be an Activity; otherwise this cast throws ClassCastException.
        val activity: Activity = ctx as Activity
        val rootView = activity.window.decorView.rootView as ViewGroup
        setOnDismissListener { clearDim(rootView) }
        applyDim(rootView)
        super.show()
    }

    fun setOnConfirmListener(listener: (MultiLevelList.Entry<String>) -> Unit) {
        this.mListener = listener
    }
}
