package com.tuya.smart.multileveldialog.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.multileveldialog.adapter.MultiLevelRvAdapter
import com.tuya.smart.multileveldialog.api.MultiLevelOnItemClickListener
import com.tuya.smart.multileveldialog.api.OnMultiLevelChooseListener
import com.tuya.smart.uispecsdialog.R

/**
 * Bottom dialog that shows a project's area tree one level per column: tapping an area opens its
 * sub-areas in the next column. Confirm hands the last tapped area to the listener (read-only
 * areas can be opened but not chosen); cancel reports onCancel and closes the dialog.
 *
 * @param totalDeviceCount  device count of the whole project, shown when isShowDeviceCount is true
 * @param currentAreaId     area selected when the dialog opens, 0 for none
 * @param isShowPublicArea  false hides public areas (roomSource 3)
 */
class MultiLevelChooseDialog(
    context: Context,
    private val areas: List<SimpleAreaBean>,
    private val totalDeviceCount: Int,
    private val currentAreaId: Long,
    private val isShowPublicArea: Boolean,
    private val isShowDeviceCount: Boolean,
    private val listener: OnMultiLevelChooseListener
) : Dialog(context) {

    private val adapters = mutableListOf<MultiLevelRvAdapter>()
    private val columns = mutableListOf<RecyclerView>()
    private var showUnArea = true
    private var chosen: SimpleAreaBean? = null

    private val contentView: View = View.inflate(context, R.layout.multi_level_choose_dialog, null)
    private val container: LinearLayout = contentView.findViewById(R.id.ll_multilevel_container)
    private val tvVerify: TextView = contentView.findViewById(R.id.tv_multilevel_verify)

    private val itemClickListener = object : MultiLevelOnItemClickListener {
        override fun OnMultiLevelRvItemClick(bean: SimpleAreaBean, level: Int) {
            choose(bean, level)
        }
    }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(contentView)
        contentView.findViewById<View>(R.id.tv_multilevel_cancel).setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        tvVerify.setOnClickListener {
            val bean = chosen
            if (bean != null && !bean.isReadOnly) {
                listener.onVerify(bean)
            }
        }
        val tvCount = contentView.findViewById<TextView>(R.id.tv_multilevel_device_total)
        if (isShowDeviceCount) {
            tvCount.text = context.getString(R.string.multi_level_choose_device_total, totalDeviceCount)
            tvCount.visibility = View.VISIBLE
        } else {
            tvCount.visibility = View.GONE
        }
        addColumn(areas)
        selectCurrentArea()
        updateVerify()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * false hides the unassigned-devices areas (roomSource 2) in every column, now and later.
     */
    fun isShowUnArea(show: Boolean) {
        showUnArea = show
        if (!show) {
            adapters.forEach { it.filtrationUnArea() }
        }
    }

    private fun choose(bean: SimpleAreaBean, level: Int) {
        chosen = bean
        // Only the deepest chosen row keeps its marker; the rows of the upper levels hide theirs.
        for (i in 0 until level) {
            adapters[i].notifyViewIconStatus(true)
        }
        removeColumnsAfter(level)
        if (!bean.areas.isNullOrEmpty()) {
            addColumn(bean.areas)
        }
        updateVerify()
    }

    private fun addColumn(data: List<SimpleAreaBean>): MultiLevelRvAdapter {
        val level = adapters.size
        val adapter = MultiLevelRvAdapter(context, data, level, isShowPublicArea, itemClickListener)
        if (!showUnArea) {
            adapter.filtrationUnArea()
        }
        val column = RecyclerView(context)
        column.layoutManager = LinearLayoutManager(context)
        column.adapter = adapter
        container.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        adapters.add(adapter)
        columns.add(column)
        updateGradient()
        return adapter
    }

    private fun removeColumnsAfter(level: Int) {
        while (adapters.size > level + 1) {
            adapters.removeAt(adapters.size - 1)
            container.removeView(columns.removeAt(columns.size - 1))
        }
        updateGradient()
    }

    /**
     * Names fade out over the last quarter of a column; columns narrow as levels open.
     */
    private fun updateGradient() {
        val width = context.resources.displayMetrics.widthPixels / adapters.size
        adapters.forEach {
            it.setCurrentGradientLength(width / 4f)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Opens the path to currentAreaId, marking the row on each level; only the last shows its marker.
     */
    private fun selectCurrentArea() {
        if (currentAreaId == 0L) {
            return
        }
        val path = findPath(areas, currentAreaId) ?: return
        for ((level, bean) in path.withIndex()) {
            val adapter = adapters[level]
            val position = adapter.data.indexOf(bean)
            // An area hidden by the filters ends the path.
            if (position < 0) {
                break
            }
            adapter.notifyInitStatus(level < path.size - 1, position)
            chosen = bean
            if (level < path.size - 1) {
                addColumn(bean.areas)
            }
        }
    }

    private fun findPath(list: List<SimpleAreaBean>?, id: Long): List<SimpleAreaBean>? {
        list?.forEach { bean ->
            if (bean.areaId == id) {
                return listOf(bean)
            }
            val sub = findPath(bean.areas, id)
            if (sub != null) {
                return listOf(bean) + sub
            }
        }
        return null
    }

    private fun updateVerify() {
        val bean = chosen
        tvVerify.isEnabled = bean != null && !bean.isReadOnly
    }
}
