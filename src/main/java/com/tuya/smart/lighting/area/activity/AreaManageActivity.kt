/*
 * Lists the sub-areas of one area of the current project and routes to the edit and add screens.
 * The project id comes from the base activity's current project, or 0 when that is null. The area
 * id comes from the intent extra, or 0 when absent. initView binds the adapter to the list once.
 * onResume reloads the list each time the screen comes back to the front, so areas changed on the
 * edit or add screens show up. A failed load only raises a toast.
 */
package com.tuya.smart.lighting.area.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.area.adapter.AreaListAdapter
import com.tuya.smart.lighting.area.constant.ARG_AREA_ID
import com.tuya.smart.lighting.area.constant.ARG_AREA_TYPE
import com.tuya.smart.lighting.area.constant.ARG_PROJECT_ID
import com.tuya.smart.lighting.area.viewmodel.AreaUseCaseFactoryProvider
import com.tuya.smart.lighting.baselib.base.LightingBaseActivity

/**
 * Route "area_manage" (project_id, current_area_id): the sub-areas of an area (of the project's
 * top when no area is given); a tap opens the area's settings.
 */
class AreaManageActivity : LightingBaseActivity() {

    private val adapter = AreaListAdapter()
    /**
     * getUseCaseInstance returns a nullable factory, and each call below goes through ?., so a
     * null factory silently skips the request.
     */
    private val useCase by lazy { AreaUseCaseFactoryProvider.getUseCaseInstance() }
    private val projectId by lazy { mCurrentProjectId ?: 0L }
    /**
     * 0 means no area was given. The value is passed to getAreaList as is and also decides whether
     * the add screen gets a parent area.
     */
    private val areaId by lazy { intent.getLongExtra(ARG_AREA_ID, 0L) }

    override fun getLayoutId(): Int = R.layout.lighting_activity_area_manage

    override fun initView() {
        setTitle(R.string.lighting_area_manage_title)
        val list = findViewById<RecyclerView>(R.id.rv_area_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnClickListener {
            // A row tap opens the edit screen for that row's area, in the same project.
            UrlRouter.execute(UrlRouter.makeBuilder(this, "edit_area", Bundle().apply {
                putLong(ARG_PROJECT_ID, projectId)
                putLong(ARG_AREA_ID, it.areaId)
            }))
        }
        findViewById<View>(R.id.btn_area_add).setOnClickListener {
            UrlRouter.execute(UrlRouter.makeBuilder(this, "add_area", Bundle().apply {
                putLong(ARG_PROJECT_ID, projectId)
                // Only when an area is shown does the add screen get type 2 and this area's id.
                // With areaId 0 neither extra is put, so the add screen sees only the project id.
                if (areaId != 0L) {
                    putInt(ARG_AREA_TYPE, 2)
                    putLong(ARG_AREA_ID, areaId)
                }
            }))
        }
    }

    override fun onResume() {
        super.onResume()
        useCase?.getAreaList(projectId, areaId, { adapter.updateDataSource(it) }, { showToast(it) })
    }
}
