package com.tuya.smart.bleconfig.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.presenter.FreeWiFiConfigPresenter;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Route "wifi_ble_config": the free scan's BLE+Wi-Fi device (extra key_uuid) gets the Wi-Fi the
 * person enters; the outcome goes back to the scan as key_uuid/key_deviceId/key_deviceName.
 */
public class FreeBleWifiConfigActivity extends BaseActivity implements IWifiContract.View {
    private IWifiContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_single_ble);
        new FreeWiFiConfigPresenter(this, getIntent().getStringExtra("key_uuid"));
        mPresenter.start();
    }

    @Override
    public void setPresenter(IWifiContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_single_ble_container, fragment).commit();
    }

    @Override
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_single_ble_container, fragment).commit();
    }

    @Override
    public void onConfigResult(boolean success, String msg, String devId, String uuid, String name) {
        Intent data = new Intent();
        if (success) {
            data.putExtra("key_deviceId", devId);
        }
        data.putExtra("key_uuid", uuid);
        data.putExtra("key_deviceName", name);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_single_ble_container);
        if (!(current instanceof BaseFragment) || ((BaseFragment) current).onBackDown()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
