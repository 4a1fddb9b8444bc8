/*
 * Hosts a DeviceListFragment for one area or for the whole project, and links its batch button to
 * DeviceBatchFiltrateActivity. onCreate works out the area id and title once and passes them to
 * both the fragment and the batch screen. When the batch screen returns RESULT_OK for
 * REQUEST_BATCH, the fragment reloads its list.
 */
package com.tuya.smart.lighting.homepage.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.tuya.smart.lighting.homepage.ui.R
import com.tuya.smart.lighting.homepage.ui.fragment.DeviceListFragment
import com.tuya.smart.lighting.project.manager.ProjectManager
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK

/**
 * Request code that identifies the batch screen's result in onActivityResult.
 */
private const val REQUEST_BATCH = 4098

/**
 * Route "page_project_device_list": the device list of an area (areaType 1 with areaId) or of the
 * whole project (areaType 0), with the way to its batch screen.
 */
class AreaDeviceListActivity : AppCompatActivity() {

    private lateinit var fragment: DeviceListFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lighting_activity_device_list)
        // Any areaType other than 1 falls back to area id 0, meaning the whole project. For
        // example, areaType 1 with areaId 12 gives 12, while areaType 0 gives 0 even when an
        // areaId is present.
        val areaId = if (intent.getIntExtra("areaType", 0) == 1) intent.getLongExtra("areaId", 0L) else 0L
        // Area 0 titles the list with the current project's name. Otherwise the title is the
        // cached area's name, which is null when no area is cached.
        val title = if (areaId == 0L) ProjectManager.getInstance().currentProjectName
        else TuyaLightingKitSDK.getInstance().newAreaInstance(ProjectManager.getInstance().currentProjectId, areaId)
                .currentAreaCache?.name
        fragment = DeviceListFragment.newInstance(areaId, title, "", false)
        // commitNow adds the fragment before onCreate returns, rather than later as a plain commit
        // would.
        supportFragmentManager.beginTransaction().replace(R.id.fl_device_list, fragment).commitNow()
        val batch = findViewById<TextView>(R.id.tv_device_list_right)
        batch.setText(R.string.lighting_device_list_batch)
        batch.setOnClickListener {
            DeviceBatchFiltrateActivity.start(this, areaId, title, fragment.deviceTag, REQUEST_BATCH)
        }
        findViewById<View>(R.id.tv_device_list_left).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_BATCH && resultCode == Activity.RESULT_OK) {
            fragment.reload()
        }
    }
}
