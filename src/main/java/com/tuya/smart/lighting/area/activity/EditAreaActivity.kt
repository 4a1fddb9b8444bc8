/*
 * Shows one area of the current project and lets the user rename it, toggle its home-page and
 * quick-control settings, open or add sub-areas and delete it. initData fetches the name rule once
 * into rule. onResume reloads both the area (stored through show) and its sub-area list each time
 * the screen comes back. area holds the last bean shown and is the base for every edit. Rename
 * patches its name in place. The check boxes send a copy with one status changed, then redraw from
 * the returned bean or roll back to the old one. doDelete sets RESULT_OK and closes the screen.
 */
package com.tuya.smart.lighting.area.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.area.adapter.AreaListAdapter
import com.tuya.smart.lighting.area.api.bean.AreaBizBean
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.area.constant.ARG_AREA_ID
import com.tuya.smart.lighting.area.constant.ARG_AREA_TYPE
import com.tuya.smart.lighting.area.constant.ARG_PROJECT_ID
import com.tuya.smart.lighting.area.viewmodel.AreaUseCaseFactoryProvider
import com.tuya.smart.lighting.baselib.base.LightingBaseActivity

/**
 * Route "edit_area" (project_id, current_area_id): rename within the "area_name" rule, show on the
 * home page, quick control, the sub-areas, add a sub-area, delete.
 */
class EditAreaActivity : LightingBaseActivity() {

    private val adapter = AreaListAdapter()
    private val useCase by lazy { AreaUseCaseFactoryProvider.getUseCaseInstance() }
    private val projectId by lazy { mCurrentProjectId ?: 0L }
    private val areaId by lazy { intent.getLongExtra(ARG_AREA_ID, 0L) }
    /**
     * Null until the first getAreaBean succeeds. Until then the check box handlers do nothing and
     * rename starts from an empty name.
     */
    private var area: AreaBizBean? = null
    /**
     * Default rule, max 50 and min 0, used while getAreaValidationConfig has not answered. Its
     * failure callback is empty, so on failure this default stays without any message.
     */
    private var rule = AreaValidationConfigBean(50, 0)

    override fun getLayoutId(): Int = R.layout.lighting_activity_area_edit

    override fun initView() {
        setTitle(R.string.lighting_area_edit_title)
        val list = findViewById<RecyclerView>(R.id.rv_area_sub_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initData() {
        useCase?.getAreaValidationConfig(projectId, { rule = it }, {})
    }

    override fun onResume() {
        super.onResume()
        // The two requests run independently: either may fail and toast without affecting the
        // other.
        useCase?.getAreaBean(projectId, areaId, { show(it) }, { showToast(it) })
        useCase?.getAreaList(projectId, areaId, { adapter.updateDataSource(it) }, { showToast(it) })
    }

    private fun show(bean: AreaBizBean) {
        area = bean
        findViewById<TextView>(R.id.tv_area_edit_name).text = bean.name
        // Status 1 means on. Any other value, including the default 0, leaves the box unchecked.
        findViewById<CheckBox>(R.id.cb_area_home).isChecked = bean.collectionStatus == 1
        findViewById<CheckBox>(R.id.cb_area_quick).isChecked = bean.quickSwitchStatus == 1
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tv_area_edit_name).setOnClickListener {
            // rule is read at click time, so a rule that arrived after the screen opened applies
            // here.
            showInputDialog(getString(R.string.lighting_area_name), area?.name ?: "", rule.max, rule.min) { name ->
                useCase?.updateArea(projectId, areaId, name, {
                    // Patches the held bean in place rather than reloading, so the next copy a
                    // check box sends carries the new name.
                    area?.name = name
                    findViewById<TextView>(R.id.tv_area_edit_name).text = name
                }, { showToast(it) })
            }
        }
        findViewById<CheckBox>(R.id.cb_area_home).setOnClickListener {
            val bean = area ?: return@setOnClickListener
            // When the listener runs the box has already toggled, so isChecked is the wanted
            // state: checking it sends a copy with collectionStatus 1. The copy leaves area
            // untouched, so on failure show(bean) redraws the old bean and sets the box back.
            useCase?.addToHomeSetting(projectId, bean.copy(collectionStatus = if ((it as CheckBox).isChecked) 1 else 0), { show(it) }, {
                show(bean)
                showToast(it)
            })
        }
        findViewById<CheckBox>(R.id.cb_area_quick).setOnClickListener {
            val bean = area ?: return@setOnClickListener
            // Same pattern for quickSwitchStatus: success stores and shows the returned bean,
            // failure restores the previous one.
            useCase?.quickControlSetting(projectId, bean.copy(quickSwitchStatus = if ((it as CheckBox).isChecked) 1 else 0), { show(it) }, {
                show(bean)
                showToast(it)
            })
        }
        adapter.setOnClickListener {
            // Opens this same screen for a sub-area, so edit screens can stack one per level.
            UrlRouter.execute(UrlRouter.makeBuilder(this, "edit_area", Bundle().apply {
                putLong(ARG_PROJECT_ID, projectId)
                putLong(ARG_AREA_ID, it.areaId)
            }))
        }
        findViewById<View>(R.id.btn_area_sub_add).setOnClickListener {
            UrlRouter.execute(UrlRouter.makeBuilder(this, "add_area", Bundle().apply {
                putLong(ARG_PROJECT_ID, projectId)
                // Unlike the manage screen, type 2 and the area id are always sent, since here
                // areaId names the area being edited.
                putInt(ARG_AREA_TYPE, 2)
                putLong(ARG_AREA_ID, areaId)
            }))
        }
        findViewById<View>(R.id.btn_area_delete).setOnClickListener {
            showDeleteTip(R.string.lighting_area_delete_tip)
        }
    }

    override fun doDelete() {
        useCase?.removeArea(projectId, areaId, {
            // RESULT_OK tells a caller that started this screen for a result that the area was
            // removed.
            setResult(RESULT_OK)
            finish()
        }, { showToast(it) })
    }
}
