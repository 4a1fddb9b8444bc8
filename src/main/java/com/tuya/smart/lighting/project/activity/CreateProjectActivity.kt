/*
 * Collects the four fields of a new project. Each edit calls check, which takes the field's bounds
 * from rules and reports the tag, the validity and the text to CreateProjectViewModel. The create
 * button is enabled when the view model's inputStatusAndValueMap holds as many entries as there
 * are fields. Rules start at 0 to 50 characters per field; they are replaced when the view model
 * delivers the configuration for project 0, and then every field is checked again. A created
 * project is made current through ProjectManager before the screen closes.
 */
package com.tuya.smart.lighting.project.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tuya.smart.lighting.baselib.bean.NetworkStatus
import com.tuya.smart.lighting.project.R
import com.tuya.smart.lighting.project.api.bean.ProjectValidationBizBean
import com.tuya.smart.lighting.project.constant.TAG_PROJECT_ADDRESS
import com.tuya.smart.lighting.project.constant.TAG_PROJECT_CONTACT_INFO
import com.tuya.smart.lighting.project.constant.TAG_PROJECT_MANAGER
import com.tuya.smart.lighting.project.constant.TAG_PROJECT_NAME
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.project.viewmodel.CreateProjectViewModel

/**
 * Route "create_project": name, manager, contact and address, each checked against the project
 * rules; the new project becomes the current one.
 */
class CreateProjectActivity : AppCompatActivity() {

    private lateinit var viewModel: CreateProjectViewModel
    /**
     * Default bounds in the order name, manager, contact, address, min before max; they apply
     * until the requested rules arrive.
     */
    private var rules = ProjectValidationBizBean(0, 50, 0, 50, 0, 50, 0, 50)
    /**
     * LinkedHashMap keeps insertion order, so fields are checked as name, manager, contact,
     * address.
     */
    private val fields = LinkedHashMap<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lighting_activity_create_project)
        setTitle(R.string.lighting_project_create_title)
        viewModel = ViewModelProvider(this).get(CreateProjectViewModel::class.java)
        fields[TAG_PROJECT_NAME] = findViewById(R.id.et_project_name)
        fields[TAG_PROJECT_MANAGER] = findViewById(R.id.et_project_manager)
        fields[TAG_PROJECT_CONTACT_INFO] = findViewById(R.id.et_contact_info)
        fields[TAG_PROJECT_ADDRESS] = findViewById(R.id.et_project_address)
        val create = findViewById<Button>(R.id.btn_create_project)
        showRules()
        for ((tag, field) in fields) {
            field.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    check(tag)
                }
            })
        }
        viewModel.inputStatusAndValueMap.observe(this, Observer {
            // With four fields the button is on only when the map has four entries; three entries
            // leave it disabled.
            create.isEnabled = it.size == fields.size
        })
        viewModel.projectValidationResponse.observe(this, Observer {
            rules = it
            showRules()
            // Fields filled in before the rules arrived are checked again against the new bounds.
            fields.keys.forEach { tag -> check(tag) }
        })
        viewModel.networkStatus.observe(this, Observer {
            if (it == NetworkStatus.FAIL) {
                // A failure shows its message, or an empty text when it has none.
                Toast.makeText(this, it.msg ?: "", Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.createResponse.observe(this, Observer {
            Toast.makeText(this, R.string.lighting_project_created, Toast.LENGTH_SHORT).show()
            ProjectManager.getInstance().shiftCurrentProject(it.id, it.name)
            finish()
        })
        create.setOnClickListener { viewModel.createProject() }
        // Every field is checked once while still empty, so the view model hears of each one
        // before any typing.
        fields.keys.forEach { check(it) }
        // Project 0: the rules a new project gets.
        viewModel.getValidationConfig(0)
    }

    private fun check(tag: String) {
        val value = fields[tag]!!.text.toString()
        // Any tag other than the first three takes the address bounds.
        val (min, max) = when (tag) {
            TAG_PROJECT_NAME -> rules.nameMin to rules.nameMax
            TAG_PROJECT_MANAGER -> rules.leaderNameMin to rules.leaderNameMax
            TAG_PROJECT_CONTACT_INFO -> rules.leaderMobileMin to rules.leaderMobileMax
            else -> rules.addressMin to rules.addressMax
        }
        // The length range is inclusive: with min 1 and max 50, an empty field fails and 50
        // characters pass.
        viewModel.projectValueChanged(tag, value.length in min..max, value)
    }

    private fun showRules() {
        // The eight bounds fill the rule text in the same order as the default rules.
        findViewById<TextView>(R.id.tv_project_rule).text = getString(
            R.string.lighting_project_rule, rules.nameMin, rules.nameMax, rules.leaderNameMin,
            rules.leaderNameMax, rules.leaderMobileMin, rules.leaderMobileMax, rules.addressMin, rules.addressMax
        )
    }
}
