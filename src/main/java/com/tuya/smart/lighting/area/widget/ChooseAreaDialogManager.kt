/*
 * Builds the content view for a dialog that offers two ways to add an area. The constructor
 * inflates the layout, wires the close button and two AreaChooseItem rows, and fills the rows from
 * the first two AreaConfig entries. The hosting dialog arrives later through getContentView, which
 * stores it so that clicks can dismiss it. Each row click passes its AreaAddType and AreaConfig to
 * onClickListener.
 */
package com.tuya.smart.lighting.area.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.baselib.bean.AreaAddType
import com.tuya.smart.lighting.sdk.bean.AreaConfig
import com.tuya.smart.uispecs.component.dialog.IContentManager
import java.lang.ref.WeakReference

class ChooseAreaDialogManager(
    context: Context, private val areas: List<AreaConfig>,
    onClickListener: ((AreaAddType, AreaConfig) -> Unit)
) :
    IContentManager {
    private var dialog: Dialog? = null
    private var mActivityWeakReference: WeakReference<Context>? = WeakReference(context)
    private var mContentView: View? = null
    private var mParentItem: AreaChooseItem? = null
    private var mChildItem: AreaChooseItem? = null
    private var onClickListener:((AreaAddType, AreaConfig) -> Unit)? = onClickListener

    init {
        // The weak reference still holds the constructor's context at this point, so get() returns
        // it for the inflater.
        mContentView = LayoutInflater.from(mActivityWeakReference!!.get()).inflate(R.layout.lighting_add_area_dialog, null)
        initView()
        initData(areas)
    }

    private fun initView() {
        mContentView?.findViewById<TextView>(R.id.tv_dialog_close)?.setOnClickListener {
            dialog?.dismiss()
            // Only the close button clears the stored dialog; the row clicks dismiss it without
            // clearing it.
            dialog = null
        }
        mParentItem = mContentView?.findViewById(R.id.aci_parent)
        mChildItem = mContentView?.findViewById(R.id.aci_child)
        mParentItem?.setOnClickListener{
            onClickListener?.invoke(AreaAddType.ADD_PARENT,areas[0])
            dialog?.dismiss()
        }
        mChildItem?.setOnClickListener{
            onClickListener?.invoke(AreaAddType.ADD_CHILD,areas[1])
            dialog?.dismiss()
        }

    }

    private fun initData(areas: List<AreaConfig>) {
        // areas needs at least two entries, or construction throws IndexOutOfBoundsException.
        mParentItem?.setAreaInfo(areas[0])
        mChildItem?.setAreaInfo(areas[1])
    }


    override fun onDestroy() {
        mActivityWeakReference?.clear()
        mActivityWeakReference = null
    }

    /**
     * Stores the given dialog as a side effect, then returns the view inflated in init.
     */
    override fun getContentView(dialog: Dialog): View? = mContentView.also { this.dialog = dialog }


    override fun getData(): Any {
        return ""
    }
}
