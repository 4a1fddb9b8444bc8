package com.tuya.smart.panel.newota.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The firmware update page of a device (devId; route "update_firmware"): it runs the device's
 * firmware check and, once confirmed, the upgrade with its progress. Opened with the result of a
 * check that found a newer version (upgrade_info), it offers that upgrade as the automatic check does.
 */
public class OTAUpdateActivity extends BaseActivity {
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_AUTO = "extra_auto";

    private OTAUpdatePresenter mPresenter;

    public static void gotoOTAActivity(Context context, String devId, boolean auto) {
        Intent intent = new Intent(context, OTAUpdateActivity.class);
        intent.putExtra(EXTRA_DEV_ID, devId);
        intent.putExtra(EXTRA_AUTO, auto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra(EXTRA_DEV_ID);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        TextView name = new TextView(this);
        name.setText(device == null ? "" : device.getName());
        setContentView(name);
        mPresenter = new OTAUpdatePresenter(this, devId);
        if (getIntent().hasExtra("upgrade_info")) {
            mPresenter.autoCheck();
        } else {
            mPresenter.upgradeCheck();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
