/*
 * Lists the link modes from the stored device-type JSON and opens the config screen for the one
 * the user taps. Before it leaves, it writes the JSON back to preferences and sets result
 * ACTIVITY_BACK, which BaseDeviceConfigActivity treats as a mode switch and closes itself. A
 * tapped mode with no matching screen does nothing.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigOtherModelAdapter;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.ActivityUtils;
import com.tuyasmart.stencil.utils.PreferencesUtil;

public class ConfigOtherModelActivity extends BaseActivity {

    private static final String TAG = "ConfigOtherModelActivity";
    private RecyclerView mRvConfigModel;
    private ConfigOtherModelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_other_model);

        initToolbar();
        initView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {

        // Parsed once here and captured by the click listener, so a tap writes back this copy
        // instead of reading preferences again.
        final DeviceTypeBean deviceTypeBean = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);
        mRvConfigModel = findViewById(R.id.rv_config_model);
        mRvConfigModel.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConfigOtherModelAdapter(this, new ConfigOtherModelAdapter.OnItemClickListener() {
            @Override
            public void onClick(int model) {
                // Pick the config screen for the chosen link mode
                Intent intent = null;
                // Only modes 1, 2, 4, 7 and 8 open a screen; any other value leaves intent null
                // and the tap is ignored.
                switch (model) {
                    case 1:
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceEzConfigActivity.class);
                        break;
                    case 2:
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceApConfigActivity.class);
                        break;
                    case 4:
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceCameraConfigActivity.class);
                        break;
                    case 7:
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceBluetoothConfigActivity.class);
                        break;
                    case 8:
                        intent = new Intent(ConfigOtherModelActivity.this, DeviceWcConfigActivity.class);
                        break;
                    default:
                }
                if (intent != null) {
                    // Stores the bean again under the key that the next screen's base class reads
                    // in initMenu.
                    PreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(deviceTypeBean));
                    // Set before the new screen starts, so the opening activity receives it once
                    // this one finishes.
                    setResult(ACTIVITY_BACK);
                    ActivityUtils.startActivity(ConfigOtherModelActivity.this, intent, 0, true);
                }
            }
        });
        mRvConfigModel.setAdapter(mAdapter);
        // List items come straight from the stored link modes, the same list that decides in
        // BaseDeviceConfigActivity whether this chooser is offered.
        mAdapter.setmDatas(deviceTypeBean.getLinkModes());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same value as BaseDeviceConfigActivity.ACTIVITY_BACK, which tests the result code against
     * it.
     */
    private static final int ACTIVITY_BACK = 1001;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getResources().getString(R.string.ipc_connect_methods_list));
        setDisplayHomeAsUpEnabled();
    }
}
