/*
 * Shows the bind-success page by adding a DeviceWifiBindSuccessFragment into the success_content
 * container. Leaving by back or by the up arrow first sends an event that closes the earlier page,
 * then does the normal back handling.
 */
package com.tuya.smart.deviceconfig.wifi.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wifi.fragment.DeviceWifiBindSuccessFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;

/**
 * device configuration success
 */

public class DeviceBaseBindSuccessActivity extends BaseActivity {
    private static final String TAG = "DeviceBaseBindSuccessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_base_bind_success);
        initToolbar();
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            showDeviceWifiBindSuccessWFragment();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the up arrow through onBackPressed so that both exits send the close
                // event.
                DeviceBaseBindSuccessActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }

    private void showDeviceWifiBindSuccessWFragment() {
        addFragment(new DeviceWifiBindSuccessFragment());
    }

    private void addFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // The fragment's toString is used as its tag. commitAllowingStateLoss lets the add go
        // through even after state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.success_content, fragment, fragment
                .toString()).commitAllowingStateLoss();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
