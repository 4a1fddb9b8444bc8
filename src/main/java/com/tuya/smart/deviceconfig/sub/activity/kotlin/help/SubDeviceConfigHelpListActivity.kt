/*
 * Shows the gateway's sub-device help entries in a list and opens an entry's help URL in a web
 * view when it is tapped. initData reads the gateway id and asks the presenter to load. The
 * presenter then calls onQueryListSuccess, which filters the entries into mDataSource, the same
 * list the adapter renders. The activity listens on the SDK event bus between onCreate and
 * onDestroy. Any bridge event closes it, and when the page sends the confirm action the activity
 * first opens the sub-device search.
 */
package com.tuya.smart.deviceconfig.sub.activity.kotlin.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.adapter.SpacesItemDecoration
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean
import com.tuya.smart.deviceconfig.base.eventbus.model.JsBridgeEventModel
import com.tuya.smart.deviceconfig.result.activity.ConfigDeviceWebViewActivity
import com.tuya.smart.deviceconfig.sub.activity.kotlin.base.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.sub.activity.kotlin.search.SubDeviceConfigSearchActivity
import com.tuya.smart.sdk.TuyaSdk

/**
 * Lists sub-device help entries; tapping one opens its help page in a web view.
 */
class SubDeviceConfigHelpListActivity : DefaultBaseActivityImpl<SubDeviceConfigHelpListPresenter>(), Contract.View {

    /**
     * Gateway id from the launching intent; it may be null and is only passed on to the search
     * screen.
     */
    private var mGatewayId: String? = null

    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private val mDataSource = ArrayList<DeviceTypeBean>()

    /**
     * Set in initView; initEvent and onQueryListSuccess both use it, so both must run after
     * initView.
     */
    private lateinit var mAdapter: SubDeviceConfigHelpListAdapter

    companion object {
        private const val GATEWAY_ID = "gateway_id"

        fun actionStart(ctx: Context, gatewayId: String?) {
            val helpListIntent = Intent(ctx, SubDeviceConfigHelpListActivity::class.java)
            helpListIntent.putExtra(GATEWAY_ID, gatewayId)
            ctx.startActivity(helpListIntent)
        }

        const val HELP_REQUEST_CODE = 1
        const val CONFIRM_ACTION = "pushActivatorEZModeView"

    }

    override fun getLayoutId(): Int {
        return R.layout.config_activity_device_config_help
    }

    override fun initPresenter() {
        mPresenter = SubDeviceConfigHelpListPresenter(this, this)
    }

    override fun initTitle() {
        initToolbar()
        setTitle(R.string.config_sub_device_help_list_title)
    }

    override fun initData() {
        mGatewayId = intent.getStringExtra(GATEWAY_ID)
        mPresenter?.queryList()
    }

    override fun onQueryListSuccess(list: List<DeviceTypeBean>) {
        mDataSource.clear()
        // Keep entries with icon and name, capability bit 12 set and bit 0 clear
        for (bean in list) {
            // The infix and binds tighter than the comparisons, so capability 4096 passes, 4097
            // fails on bit 0, and 4095 fails on bit 12.
            if (!TextUtils.isEmpty(bean.icon) && !TextUtils.isEmpty(bean.name)
                && bean.capability and (1 shl 12) > 1
                && bean.capability and (1) < 1
            ) mDataSource.add(bean)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun initView() {
        mAdapter = SubDeviceConfigHelpListAdapter(mDataSource)
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.addItemDecoration(SpacesItemDecoration(3))
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun initEvent() {
        // Open the help page of the tapped entry
        mAdapter.setOnItemClickListener {
            val intent = Intent(this, ConfigDeviceWebViewActivity::class.java)
            // The position was captured when the row was bound and indexes the filtered list, not
            // the model's list.
            val display = mDataSource[it].display
            intent.putExtra("Uri", display.zigsubHelpUrl)
            startActivityForResult(intent, HELP_REQUEST_CODE)
        }

        setDisplayLeftFirstIcon(View.OnClickListener { finish() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //register eventBus
        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //unregister eventBus
        TuyaSdk.getEventBus().unregister(this)
    }

    @Suppress("unused")
    fun onEvent(model: JsBridgeEventModel) {
        /**
         * Open the sub-device search when the web page asks for it
         */
        if (CONFIRM_ACTION == model.action) {
            SubDeviceConfigSearchActivity.actionStart(this, mGatewayId)
        }
        // Runs for every bridge event, whatever its action, so the help list never stays open
        // after one.
        finish()
    }
}
