/*
 * Shows one project's name, leader, phone and address and lets each be edited in an input dialog
 * bounded by the project's length rules. initData loads the project and its rules for
 * mCurrentProjectId, using 0 when that is null. Deletion runs in steps: the delete button shows a
 * tip, doDelete asks for the password, the view model verifies it, the result triggers
 * deleteProject, and the delete response goes back to the caller as RESULT_OK with the
 * RESULT_DELETE extra before the screen closes.
 */
package com.tuya.smart.lighting.project.activity

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tuya.smart.lighting.baselib.base.LightingBaseActivity
import com.tuya.smart.lighting.project.R
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.constant.RESULT_DELETE
import com.tuya.smart.lighting.project.viewmodel.ProjectSettingViewModel

/**
 * Route "project_setting" (project_id): edit name, leader, phone or address within the project's
 * rules; delete the project after the account password.
 */
class ProjectSettingActivity : LightingBaseActivity() {

    private lateinit var viewModel: ProjectSettingViewModel
    /**
     * Bounds of 0 to 50 per field, used by the edit dialogs until the project's rules arrive.
     */
    private var rules = ProjectValidationBizBean(0, 50, 0, 50, 0, 50, 0, 50)

    override fun getLayoutId(): Int = R.layout.lighting_activity_project_setting

    override fun viewStatusObserve() {
        viewModel = ViewModelProvider(this).get(ProjectSettingViewModel::class.java)
        viewModel.networkStatus.observe(this, Observer { setViewStatusObserve(it, this) })
        viewModel.projectResponse.observe(this, Observer {
            // A null project clears all four rows.
            findViewById<TextView>(R.id.tv_project_setting_name).text = it?.name
            findViewById<TextView>(R.id.tv_project_setting_leader).text = it?.managerName
            findViewById<TextView>(R.id.tv_project_setting_mobile).text = it?.contactInfo
            findViewById<TextView>(R.id.tv_project_setting_address).text = it?.address
        })
        // Rules are only stored here; they take effect the next time a dialog opens.
        viewModel.projectValidationResponse.observe(this, Observer { rules = it })
        viewModel.verifyPwResultResponse.observe(this, Observer {
            // The verification result is passed unchanged to deleteProject, together with the
            // current project id or 0.
            viewModel.deleteProject(mCurrentProjectId ?: 0L, it)
        })
        viewModel.deleteResponse.observe(this, Observer {
            setResult(RESULT_OK, Intent().putExtra(RESULT_DELETE, it))
            finish()
        })
    }

    override fun initView() {
        setTitle(R.string.lighting_project_setting_title)
    }

    override fun initData() {
        viewModel.getProjectInfo(mCurrentProjectId ?: 0L)
        viewModel.getValidationConfig(mCurrentProjectId ?: 0L)
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tv_project_setting_name).setOnClickListener {
            // The dialog takes the maximum before the minimum, and the row's current text is its
            // starting value.
            showInputDialog(getString(R.string.lighting_project_name), (it as TextView).text.toString(), rules.nameMax, rules.nameMin) { name ->
                viewModel.onProjectNameChange(name)
            }
        }
        findViewById<TextView>(R.id.tv_project_setting_leader).setOnClickListener {
            showInputDialog(getString(R.string.lighting_project_manager), (it as TextView).text.toString(), rules.leaderNameMax, rules.leaderNameMin) { name ->
                viewModel.onProjectLeaderNameChange(name)
            }
        }
        findViewById<TextView>(R.id.tv_project_setting_mobile).setOnClickListener {
            // The phone row uses the dialog variant that takes an input type, with the same
            // max-then-min bounds.
            showInputDialogWithInputType(getString(R.string.lighting_project_contact), (it as TextView).text.toString(), rules.leaderMobileMax, rules.leaderMobileMin) { mobile ->
                viewModel.onProjectLeaderMobileChange(mobile)
            }
        }
        findViewById<TextView>(R.id.tv_project_setting_address).setOnClickListener {
            showInputDialog(getString(R.string.lighting_project_address), (it as TextView).text.toString(), rules.addressMax, rules.addressMin) { address ->
                viewModel.onProjectFullAddressChange(address)
            }
        }
        findViewById<android.view.View>(R.id.btn_project_delete).setOnClickListener {
            showDeleteTip(R.string.lighting_project_delete_tip)
        }
    }

    override fun doDelete() {
        // The password dialog starts empty and accepts 1 to 50 characters.
        showInputDialog(getString(R.string.lighting_project_password), "", 50, 1) { password ->
            viewModel.verifyDeletePw(password)
        }
    }
}
