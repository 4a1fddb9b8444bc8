/*
 * Shows a ripple while ScanGatewayPresenter searches. The presenter can toast, finish the page and
 * ask whether the page is in front. mRunning is true only between onResume and onPause, and
 * getRunningState reports that flag.
 */
package com.tuya.smart.deviceconfig.wired.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.view.RippleView;
import com.tuya.smart.deviceconfig.wired.presenter.ScanGatewayPresenter;
import com.tuya.smart.deviceconfig.wired.view.IScanGateway;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Searches the LAN for wired gateways (route "device_gw_config"); the found ones open in
 * GatewayListActivity.
 */
public class ScanGatewayActivity extends BaseActivity implements IScanGateway {
    private ScanGatewayPresenter mPresenter;
    private boolean mRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_gateway);
        initToolbar();
        setTitle(getString(R.string.config_scan_gateway_title));
        setDisplayHomeAsUpEnabled();
        ((RippleView) findViewById(R.id.config_rippleView)).startRippleAnimation();
        // Created after the view is set up; it is released in onDestroy.
        mPresenter = new ScanGatewayPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRunning = false;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public boolean getRunningState() {
        return mRunning;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is released last.
        mPresenter.onDestroy();
    }
}
