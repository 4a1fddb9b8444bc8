/*
 * Builds one row for each found device from the intent's JSON and gives the same list to
 * ScanConfigDevicePresenter. Rows of type 1 are check boxes that write their state into the bean,
 * so Add sends the list with those selections in it to bindNewConfigDevs. All other rows are plain
 * labels, and a tap on one starts that device's own flow by its type. Results of those flows come
 * back in onActivityResult by request code and go to the presenter. The presenter calls
 * hideLoading to enable Add again.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a free scan found (extra "scanFindBeansJson"): the picked Wi-Fi devices are bound
 * together; a tap on any other device starts its own flow, whose result comes back here.
 */
public class ScanConfigFindDeviceActivity extends BaseActivity implements IScanFindConfigView {
    private ScanConfigDevicePresenter mPresenter;
    /**
     * The presenter, the rows and Add share these same bean objects, so ticking a row changes what
     * Add sends.
     */
    private List<DeviceScanConfigBean> mBeans;
    private TextView mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_find_device);
        initToolbar();
        setTitle(getString(R.string.config_scan_find_device_title));
        setDisplayHomeAsUpEnabled();
        mBeans = JSONArray.parseArray(getIntent().getStringExtra("scanFindBeansJson"), DeviceScanConfigBean.class);
        if (mBeans == null) {
            // When the extra is missing, the list is empty, so no rows show and Add sends an empty
            // list.
            mBeans = new ArrayList<>();
        }
        mPresenter = new ScanConfigDevicePresenter(this, this);
        mPresenter.setScanedDevBeans(mBeans);
        LinearLayout list = findViewById(R.id.config_scan_find_device_list);
        for (final DeviceScanConfigBean bean : mBeans) {
            CheckBox row = new CheckBox(this);
            row.setText(bean.getDeviceConfigName());
            if (bean.getDeviceType() == 1) {
                // Starts from the bean's own selection, so devices already marked selected start
                // ticked.
                row.setChecked(bean.isSelected());
                row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.setSelected(isChecked);
                    }
                });
            } else {
                // Hides the check mark, so rows that are not Wi-Fi devices read as tappable labels
                // rather than choices.
                row.setButtonDrawable(null);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startConfig(bean);
                    }
                });
            }
            list.addView(row);
        }
        mAdd = findViewById(R.id.config_scan_find_device_add);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until hideLoading, so a second tap cannot start a second bind
                // while the first one runs.
                mAdd.setEnabled(false);
                mPresenter.bindNewConfigDevs(mBeans);
            }
        });
    }

    /** The flow of one found device by its type, as the free scan starts it for a single device. */
    private void startConfig(DeviceScanConfigBean bean) {
        // Types 5 and 7 share one path, with 7 meaning sigmesh. A status of 4097 starts the
        // sub-mesh config, and any other status shows that device's result. Type 1 and unknown
        // types do nothing here, since Wi-Fi devices are bound only through Add.
        switch (bean.getDeviceType()) {
            case 2:
                mPresenter.startBleConfig(bean);
                break;
            case 3:
                mPresenter.gotoBindGatewayDeviceActivity(bean);
                break;
            case 4:
                mPresenter.startGwMeshConfig(bean);
                break;
            case 5:
            case 7:
                String meshType = bean.getDeviceType() == 7 ? "sigmesh" : "bluemesh";
                if (bean.getConfigStatus() == 4097) {
                    mPresenter.startSubMeshConfig(bean, meshType);
                } else {
                    mPresenter.showSubMeshResult(bean, meshType);
                }
                break;
            case 6:
                mPresenter.startBleWifiConfig(bean);
                break;
            case 8:
                // The gateway sub-device flow takes a list, so the single device is wrapped in
                // one.
                List<com.tuya.smart.sdk.bean.DeviceBean> subDevBeans = new ArrayList<>();
                subDevBeans.add(bean.getDeviceBean());
                mPresenter.startGatewaySubDevs(subDevBeans);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Re-enables the Add button, which its own tap disabled.
        mAdd.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A flow closed with no data reports nothing to the presenter.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 2046:
                // A missing configStatus counts as a failure.
                mPresenter.onGatewayConfigResult(data.getStringExtra("configId"), data.getBooleanExtra("configStatus", false));
                break;
            case 2047:
                String devId = data.getStringExtra("key_deviceId");
                // A device id means success. Otherwise DEVICE_ALREADY_BIND gets its own report
                // with the bound device's id, icon and name, and any other error is passed on as a
                // plain failure with an empty id and name.
                if (!TextUtils.isEmpty(devId)) {
                    mPresenter.onBleConfigResult(data.getStringExtra("key_uuid"), devId, data.getStringExtra("key_deviceName"), true);
                } else if (TextUtils.equals(data.getStringExtra("key_error_code"), "DEVICE_ALREADY_BIND")) {
                    mPresenter.onBleConfigHasBindResult(data.getStringExtra("key_uuid"), data.getStringExtra("key_error_code"),
                            data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_devId"),
                            data.getStringExtra("key_error_iconUrl"), data.getStringExtra("key_error_name"));
                } else {
                    mPresenter.onBleConfigResult(data.getStringExtra("key_uuid"), "", "", false);
                }
                break;
            case 2048:
                // success_data holds a JSON array of strings.
                mPresenter.onMeshSubConfigResult(data.getStringExtra("config_id"),
                        JSONArray.parseArray(data.getStringExtra("success_data"), String.class), data.getStringExtra("config_data"));
                break;
            case 2049:
                String meshDevId = data.getStringExtra("devId");
                // Counts as success only with RESULT_OK and a non-empty device id; the third
                // argument is always passed empty.
                mPresenter.onMeshGatewayConfigResult(data.getStringExtra("config_id"), meshDevId, "",
                        resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(meshDevId));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned up after the activity's own onDestroy.
        mPresenter.onDestroy();
    }
}
