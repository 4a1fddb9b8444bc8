package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiInfoFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The Wi-Fi network a free scan searches EZ devices with: ScanConfigWifiInfoFragment sets result
 * 100002 with "wifi_ssid" and "wifi_pass" and closes.
 */
public class ScanConfigWifiChooseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_wifi_choose);
        initToolbar();
        setTitle(getString(R.string.config_scan_wifi_choose_title));
        setDisplayHomeAsUpEnabled();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.config_scan_wifi_choose_content, new ScanConfigWifiInfoFragment()).commitNow();
        }
    }
}
