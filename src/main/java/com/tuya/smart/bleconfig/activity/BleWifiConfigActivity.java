/*
 * Hosts the fragments that the presenter supplies in one container: createPresenter builds the
 * presenter, which passes itself back through setPresenter, and onCreate then starts it.
 * initFragment adds the first fragment and replaceFragment swaps it, for the Wi-Fi chooser and
 * then the bind progress. onConfigResult packs the outcome into extras and finishes, and back
 * presses go to the current fragment first.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.presenter.WiFiConfigPresenter;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Route "wifi_ble_normal_config": pairs the BLE+Wi-Fi device of extra key_uuid (key_support_5G:
 * it takes 5 GHz networks) with the Wi-Fi network the person chooses.
 */
public class BleWifiConfigActivity extends BaseActivity implements IWifiContract.View {
    private IWifiContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_single_ble);
        // start can run only after createPresenter has set mPresenter.
        createPresenter();
        mPresenter.start();
    }

    /** The presenter hands itself in through setPresenter. */
    protected void createPresenter() {
        new WiFiConfigPresenter(this, this, getIntent().getStringExtra("key_uuid"),
                getIntent().getBooleanExtra("key_support_5G", false));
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
        android.content.Intent data = new android.content.Intent();
        // BLEScanActivity treats a present key_deviceId as success; on failure no key_error_code
        // is set here, so it calls configFail.
        if (success) {
            data.putExtra("key_deviceId", devId);
        }
        data.putExtra("key_uuid", uuid);
        data.putExtra("key_deviceName", name);
        data.putExtra("key_msg", msg);
        // RESULT_OK is sent for failure too; the caller tells the outcomes apart by the extras.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_single_ble_container);
        // A null or non-BaseFragment child leaves normally; a BaseFragment whose onBackDown
        // returns false keeps the page.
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
