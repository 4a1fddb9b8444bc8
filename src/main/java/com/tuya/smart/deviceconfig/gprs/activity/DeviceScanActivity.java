/*
 * Lets the user fill in a device uuid, either by opening the scanner or through the view
 * callbacks, and then confirm a bind through DeviceScanPresenter. DeviceScanPresenter is built
 * with this activity as its IDeviceScanView. updateUUid fills the text and updateConfirm enables
 * the confirm button. hideLoading closes the spinner that confirm opened, and gotoSucc adds the
 * result fragment on top. Subclasses change only bind. DeviceNBConfigActivity reuses the whole
 * screen and reaches the presenter through getPresenter.
 */
package com.tuya.smart.deviceconfig.gprs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.gprs.fragment.GprsBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.gprs.presenter.DeviceScanPresenter;
import com.tuya.smart.deviceconfig.gprs.view.IDeviceScanView;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.utils.PreferencesUtil;

/**
 * Scans a GPRS (or, as DeviceNBConfigActivity, NB) device's code for its uuid (the scanner screen, source "3") and binds the device to
 * the home; the result page then lists it.
 */
public class DeviceScanActivity extends BaseActivity implements IDeviceScanView {
    private DeviceScanPresenter mPresenter;
    private TextView mUuid;
    private TextView mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_scan);
        initToolbar();
        setTitle(getString(R.string.config_gprs_scan_title));
        setDisplayHomeAsUpEnabled();
        mUuid = findViewById(R.id.config_gprs_uuid);
        mConfirm = findViewById(R.id.config_gprs_confirm);
        // The presenter is built after mUuid and mConfirm are found, because the view methods it
        // is given use those fields.
        mPresenter = new DeviceScanPresenter(this, this);
        findViewById(R.id.config_gprs_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // Routes to "scan" with extra_source_from "3". Nothing in this listener waits for
                // a result.
                extras.putString("extra_source_from", "3");
                UrlRouter.execute(UrlRouter.makeBuilder(DeviceScanActivity.this, "scan", extras));
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uuid = mUuid.getText().toString();
                // An empty uuid returns before the spinner is shown, so no spinner is left open
                // without a bind that could close it.
                if (TextUtils.isEmpty(uuid)) {
                    return;
                }
                // The spinner stays up until hideLoading is called. This class has no other path
                // that dismisses it.
                ProgressUtil.showLoading(DeviceScanActivity.this, R.string.loading);
                bind(uuid);
            }
        });
    }

    /** GPRS: the device type picked in the catalogue names the product. */
    protected void bind(String uuid) {
        // When parsing yields null, the bind goes ahead with a null product id rather than
        // stopping.
        DeviceTypeBean type = JSONObject.parseObject(PreferencesUtil.getString("wrapper_device_type_config_json"), DeviceTypeBean.class);
        mPresenter.deviceGprsBind(uuid, type == null ? null : type.getId());
    }

    protected DeviceScanPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void updateUUid(String uuid) {
        mUuid.setText(uuid);
    }

    @Override
    public void updateConfirm() {
        // The button is enabled exactly when the uuid text is non-empty, so clearing the text
        // disables it again.
        mConfirm.setEnabled(!TextUtils.isEmpty(mUuid.getText()));
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void gotoSucc(String devId) {
        GprsBindDeviceSuccessFragment fragment = new GprsBindDeviceSuccessFragment();
        Bundle args = new Bundle();
        args.putString("gprs_id", devId);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction run even if the bind result arrives after
        // the state was saved. A plain commit would throw IllegalStateException in that case.
        getSupportFragmentManager().beginTransaction().add(R.id.config_gprs_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy has run.
        mPresenter.onDestroy();
    }
}
