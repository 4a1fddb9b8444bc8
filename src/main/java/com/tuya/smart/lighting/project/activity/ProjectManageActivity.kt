/*
 * Lists the user's projects and marks the current one. The list is requested again on every
 * onResume, so changes made on the screens opened from here show on return. Each result sets the
 * adapter's current id from ProjectManager before the data goes in. Tapping a project switches to
 * it through ProjectUseCaseFactory and re-marks the rows in the callback passed to shiftProject.
 * The info icon routes to project_setting with the project id, and the add button routes to
 * create_project.
 */
package com.tuya.smart.lighting.project.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.lighting.baselib.base.LightingBaseActivity
import com.tuya.smart.lighting.project.R
import com.tuya.smart.lighting.project.adapter.ProjectListAdapter
import com.tuya.smart.lighting.project.constant.ARG_PROJECT_ID
import com.tuya.smart.lighting.project.domain.ProjectUseCaseFactory
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.project.viewmodel.ProjectManageViewModel

/**
 * Route "project_manage": the user's projects; a tap on a name makes it current, the info icon
 * opens its settings.
 */
class ProjectManageActivity : LightingBaseActivity() {

    private lateinit var viewModel: ProjectManageViewModel
    private val adapter = ProjectListAdapter()
    private val useCaseFactory = ProjectUseCaseFactory()

    override fun getLayoutId(): Int = R.layout.lighting_activity_project_manage

    override fun viewStatusObserve() {
        viewModel = ViewModelProvider(this).get(ProjectManageViewModel::class.java)
        viewModel.networkStatus.observe(this, Observer { setViewStatusObserve(it, this) })
        viewModel.projectListResponse.observe(this, Observer {
            // The current id is set before the data, so the marked row matches the project that is
            // current when the list arrives.
            adapter.currentId = ProjectManager.getInstance().currentProjectId
            adapter.updateDataSource(it)
        })
    }

    override fun initView() {
        setTitle(R.string.lighting_project_manage_title)
        val list = findViewById<RecyclerView>(R.id.rv_project_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        adapter.setOnSwitchClickListener { project ->
            useCaseFactory.shiftProject(project.id, project.name) {
                adapter.currentId = project.id
                // The whole list is redrawn because both the previously marked row and the new one
                // change.
                adapter.notifyDataSetChanged()
            }
        }
        adapter.setOnInfoClickListener {
            UrlRouter.execute(UrlRouter.makeBuilder(this, "project_setting", Bundle().apply {
                putLong(ARG_PROJECT_ID, it.id)
            }))
        }
        findViewById<android.view.View>(R.id.btn_project_add).setOnClickListener {
            UrlRouter.execute(UrlRouter.makeBuilder(this, "create_project"))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getProjectList()
    }
}
