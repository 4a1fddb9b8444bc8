/*
 * viewStatusObserve creates the view model and wires its answers into the level adapter, the name
 * rule, the title and the close step. initData then fetches the project's levels and naming rule.
 * Because viewModel is lateinit, initData and the save click throw unless viewStatusObserve has
 * run first. In the around-current-area mode, the level list stays hidden, and its arrival starts
 * chooseAroundCurrentArea, which settles addType. A save checks the trimmed name and then calls
 * the view model's add method for that type.
 */
package com.tuya.smart.lighting.area.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.tuya.smart.home.sdk.bean.SimpleAreaBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.lighting.area.R
import com.tuya.smart.lighting.area.adapter.AreaLevelListAdapter
import com.tuya.smart.lighting.area.api.bean.AreaValidationConfigBean
import com.tuya.smart.lighting.area.constant.ARG_AREA_ID
import com.tuya.smart.lighting.area.constant.ARG_AREA_TYPE
import com.tuya.smart.lighting.area.util.LightingDialogUtils
import com.tuya.smart.lighting.area.viewmodel.AreaAddViewModel
import com.tuya.smart.lighting.area.viewmodel.AreaUseCaseFactoryProvider
import com.tuya.smart.lighting.baselib.base.LightingBaseActivity
import com.tuya.smart.lighting.baselib.bean.AreaAddType
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK

/**
 * Route "add_area" (project_id, area_type, current_area_id). Without area_type 2 the area is
 * created at the level picked from the project's levels; with it, above or under the current area
 * as chosen in the bottom sheet. The name follows the project's "area_name" rule.
 */
class AreaAddActivity : LightingBaseActivity() {

    private lateinit var viewModel: AreaAddViewModel
    private val levelAdapter = AreaLevelListAdapter()
    /**
     * The starting rule until the project's validation config arrives; the observer then replaces
     * it whole.
     */
    private var rule = AreaValidationConfigBean(50, 0)
    /**
     * Stays ADD_LEVEL unless choose sets it. Any type other than ADD_PARENT or ADD_CHILD saves
     * through addNewArea with the level picked in the list.
     */
    private var addType = AreaAddType.ADD_LEVEL
    /**
     * A null current project id becomes 0.
     */
    private val projectId by lazy { mCurrentProjectId ?: 0L }
    private val currentAreaId by lazy { intent.getLongExtra(ARG_AREA_ID, 0L) }
    /**
     * Only area_type 2 turns on the around-current-area mode; any other value, or none, means
     * picking a level.
     */
    private val aroundCurrentArea by lazy { intent.getIntExtra(ARG_AREA_TYPE, 0) == 2 }

    override fun getLayoutId(): Int {
        // Fresco is initialized at most once here, before the layout id goes back to the base
        // class.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(applicationContext)
        }
        return R.layout.lighting_activity_area_add
    }

    override fun viewStatusObserve() {
        viewModel = ViewModelProvider(this).get(AreaAddViewModel::class.java)
        viewModel.networkStatus.observe(this, Observer { setViewStatusObserve(it, this) })
        viewModel.getAreaListResponse().observe(this, Observer {
            levelAdapter.updateDataSource(it)
            // Each new level list starts the around-current-area choice again, so the bottom sheet
            // can show up once per delivery.
            if (aroundCurrentArea) {
                chooseAroundCurrentArea()
            }
        })
        viewModel.getValidateConfigResponse().observe(this, Observer { rule = it })
        viewModel.getSubAreaConfigResponse().observe(this, Observer {
            // A null config clears the level title.
            findViewById<TextView>(R.id.tv_area_level_title).text = it?.name
        })
        viewModel.getCreateAreaResponse().observe(this, Observer {
            setResult(RESULT_OK)
            // The view model ends its loading state right after the answer; the page closes after that.
            window.decorView.post { finish() }
        })
    }

    override fun initView() {
        setTitle(R.string.lighting_area_add_title)
        val levels = findViewById<RecyclerView>(R.id.rv_area_level)
        levels.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        levels.adapter = levelAdapter
        // In the around mode the direction comes from choose, so the level picker is not shown.
        levels.visibility = if (aroundCurrentArea) View.GONE else View.VISIBLE
    }

    override fun initData() {
        viewModel.getAreaLevelList(projectId)
        viewModel.getAreaValidateConfig(projectId)
    }

    override fun initEvent() {
        // Each selection redraws the whole level list.
        levelAdapter.setSelectListener { levelAdapter.notifyDataSetChanged() }
        findViewById<View>(R.id.btn_area_save).setOnClickListener {
            // The bounds are read from rule at tap time, so they match whichever rule has arrived
            // by then. The name is trimmed first, so leading and trailing spaces count toward
            // neither bound.
            checkInput(findViewById<EditText>(R.id.et_area_name).text.toString().trim(), rule.max, rule.min) { name ->
                when (addType) {
                    // Both directions anchor the new area on currentAreaId.
                    AreaAddType.ADD_PARENT -> viewModel.addParentArea(projectId, currentAreaId, name)
                    AreaAddType.ADD_CHILD -> viewModel.addSubArea(projectId, currentAreaId, name)
                    else -> viewModel.addNewArea(projectId, currentAreaId, name, levelAdapter.getSelectRoomLevel())
                }
            }
        }
    }

    /** The current area is read first, so its level decides the levels above and under it. */
    private fun chooseAroundCurrentArea() {
        // Only after the area's info comes back do the create configs for the current area decide
        // the direction. An error shows its message, and nothing is chosen.
        TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).getAreaInfo(object : ITuyaResultCallback<SimpleAreaBean> {
            override fun onSuccess(result: SimpleAreaBean?) {
                AreaUseCaseFactoryProvider.getUseCaseInstance()?.getAreaCreateConfig(projectId, currentAreaId, { configs ->
                    val child = TuyaLightingKitSDK.getInstance().newAreaInstance(projectId, currentAreaId).childAreaConfig
                    // Two or more configs let the user pick in the bottom sheet. Fewer decide
                    // directly: ADD_CHILD when the area has a child area config, ADD_PARENT
                    // otherwise. For example, one config with a null child config gives
                    // ADD_PARENT.
                    if (configs.size >= 2) {
                        LightingDialogUtils().showBottomChooseDialog(this@AreaAddActivity, configs) { type, _ -> choose(type) }
                    } else {
                        choose(if (child != null) AreaAddType.ADD_CHILD else AreaAddType.ADD_PARENT)
                    }
                }, { showToast(it) })
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                showToast(errorMessage)
            }
        })
    }

    private fun choose(type: AreaAddType) {
        // addType is set before the config request, so any save after this goes through the
        // matching add method, and the view model's answer updates the level title.
        addType = type
        viewModel.getAreaConfig(projectId, currentAreaId, type)
    }
}
