/*
 * Binding screen for Wi-Fi configuration. actionConfig packs SSID, password, token and mode into
 * the intent. After the base class has built the views and started the animation, onCreate passes
 * these values to a DeviceWifiBindPresenter to start configuration.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.wifi.presenter.DeviceBaseBindPresenter;
import com.tuya.smart.deviceconfig.wifi.presenter.DeviceWifiBindPresenter;

public class DeviceWifiBindActivity extends DeviceBaseBindActivity {
    public static final String WIFI_CONFIG_SSID = "wifi_ssid";
    public static final String WIFI_CONFIG_PASS = "wifi_pass";
    public static final String WIFI_CONFIG_TOKEN = "config_token";
    public static final String WIFI_CONFIG_MODE = "config_mode";

    public static void actionConfig(Activity activity, String ssid, String pass, String token, ConfigModeEnum configModeEnum) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DeviceWifiBindActivity.class);
        intent.putExtra(WIFI_CONFIG_SSID, ssid);
        intent.putExtra(WIFI_CONFIG_PASS, pass);
        intent.putExtra(WIFI_CONFIG_TOKEN, token);
        // The mode travels as its integer type; configModeEnum is dereferenced here, so it cannot
        // be null.
        intent.putExtra(WIFI_CONFIG_MODE, configModeEnum.getType());
        activity.startActivity(intent);
    }

    @Override
    protected DeviceBaseBindPresenter initPresenter() {
        return new DeviceWifiBindPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData has to follow super.onCreate, which is where mPresenter is created.
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {
        Intent intent = getIntent();
        String wifiPass = intent.getStringExtra(WIFI_CONFIG_PASS);
        String wifiSsid = intent.getStringExtra(WIFI_CONFIG_SSID);
        String token = intent.getStringExtra(WIFI_CONFIG_TOKEN);
        // A missing mode extra defaults to EZ.
        int mode = intent.getIntExtra(WIFI_CONFIG_MODE, ConfigModeEnum.EZ.getType());

        mPresenter.startConfig(wifiSsid, wifiPass, token, mode);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to this page, a failed configuration opens the failure view first,
        // otherwise a success opens the result view. While configuration is still running, nothing
        // changes.
        if (mPresenter.isConfigFailure()) {
            mPresenter.openConfigFailureView();
        } else if (mPresenter.isHasConfigSuccess()) {
            mPresenter.openSuccessResultView();
        }
    }


}
