/*
 * Hosts a device list fragment for one area in choose mode and connects two buttons of the shared
 * device-list layout to it. The area id, title and tag come in as intent extras written by start,
 * which opens the screen for a result. The choose-all button flips a local flag and hands it to
 * the fragment. The move button reads the current project's cached areas, drops the current one,
 * and passes the picked area's id and name to the fragment's moveChosenTo. commitNow attaches the
 * fragment synchronously, so it is in place before either button can be pressed.
 */
package com.tuya.smart.lighting.homepage.ui.activity

/**
 * Keys shared by start and onCreate; both sides must use the same constant or the extras arrive
 * empty.
 */
private const val CURRENT_CHOOSE_TITLE_TAG = "CURRENT_CHOOSE_TITLE_TAG"
private const val CURRENT_AREA_ID_KEY = "CURRENT_AREA_ID_KEY"
private const val CURRENT_AREA_TAG = "CURRENT_AREA_TAG"

/**
 * Batch screen of an area's device list: the list in choose mode, "choose all", and "move to
 * area", which offers the project's other areas and moves the chosen devices there.
 */
class DeviceBatchFiltrateActivity : androidx.appcompat.app.AppCompatActivity() {

    companion object {
        @JvmStatic
        fun start(activity: android.app.Activity, areaId: Long, title: String?, tag: String?, requestCode: Int) {
            val intent = android.content.Intent(activity, DeviceBatchFiltrateActivity::class.java)
            intent.putExtra(CURRENT_AREA_ID_KEY, areaId)
            intent.putExtra(CURRENT_CHOOSE_TITLE_TAG, title)
            intent.putExtra(CURRENT_AREA_TAG, tag)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var fragment: com.tuya.smart.lighting.homepage.ui.fragment.DeviceListFragment
    /**
     * Changed only by the choose-all button and starts false, so the first press chooses every row
     * and the next press clears them.
     */
    private var allChosen = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.tuya.smart.lighting.homepage.ui.R.layout.lighting_activity_device_list)
        // Falls back to 0 when the extra is missing.
        val areaId = intent.getLongExtra(CURRENT_AREA_ID_KEY, 0L)
        fragment = com.tuya.smart.lighting.homepage.ui.fragment.DeviceListFragment.newInstance(areaId,
                intent.getStringExtra(CURRENT_CHOOSE_TITLE_TAG), intent.getStringExtra(CURRENT_AREA_TAG), true)
        supportFragmentManager.beginTransaction().replace(com.tuya.smart.lighting.homepage.ui.R.id.fl_device_list, fragment).commitNow()
        val chooseAll = findViewById<android.widget.TextView>(com.tuya.smart.lighting.homepage.ui.R.id.tv_device_list_left)
        chooseAll.setText(com.tuya.smart.lighting.homepage.ui.R.string.lighting_device_list_choose_all)
        chooseAll.setOnClickListener {
            allChosen = !allChosen
            fragment.chooseAll(allChosen)
        }
        val move = findViewById<android.widget.TextView>(com.tuya.smart.lighting.homepage.ui.R.id.tv_device_list_bottom)
        move.setText(com.tuya.smart.lighting.homepage.ui.R.string.lighting_device_list_move)
        move.visibility = android.view.View.VISIBLE
        move.setOnClickListener { chooseArea(areaId) }
    }

    private fun chooseArea(currentAreaId: Long) {
        val projectId = com.tuya.smart.lighting.project.manager.ProjectManager.getInstance().currentProjectId
        val areas = com.tuya.smart.lighting.sdk.TuyaLightingKitSDK.getInstance().newProjectInstance(projectId)
                .projectTotalAreaCache.orEmpty().filter { it.areaId != currentAreaId }
        if (areas.isEmpty()) {
            // Nothing to move into: the presenter's own rule for an empty move answers.
            fragment.moveChosenTo(currentAreaId, "")
            return
        }
        androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(com.tuya.smart.lighting.homepage.ui.R.string.lighting_device_list_move_title)
                .setItems(areas.map { it.name }.toTypedArray()) { _, which ->
                    fragment.moveChosenTo(areas[which].areaId, areas[which].name)
                }
                .show()
    }
}
