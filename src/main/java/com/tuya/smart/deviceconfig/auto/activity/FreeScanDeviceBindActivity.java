/*
 * Parses the device from the intent and titles the screen with its name. It then adds a gateway
 * bind fragment built from the device's hgw bean and config id. Back presses go to the fragments
 * first, and any of them can hold the press.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * Activates one device found by the free scan (extra "configBean", the scan's JSON of it): a LAN
 * gateway through FreeScanGatewayBindFragment, which sets result 10011 and closes.
 */
public class FreeScanDeviceBindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_bind);
        initToolbar();
        // Parsed with fastjson; a missing extra, or a device without gateway info, closes the
        // screen at once.
        DeviceScanConfigBean bean = JSONObject.parseObject(getIntent().getStringExtra("configBean"), DeviceScanConfigBean.class);
        if (bean == null || bean.getGwInfoBean() == null) {
            finish();
            return;
        }
        setTitle(bean.getDeviceConfigName());
        // After a recreate the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        // The fragment gets only the hgw bean and the config id, not the whole scan bean.
        args.putParcelable("hgwBean", bean.getGwInfoBean().getHgwBean());
        args.putString("configId", bean.getDeviceConfigId());
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.config_free_scan_bind_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Any BaseFragment returning false from onBackDown consumes the press. The activity
            // closes only when every fragment lets it through.
            if (fragment instanceof BaseFragment && !((BaseFragment) fragment).onBackDown()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
