package com.tuya.smart.deviceconfig.auto.activity;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanBindSuccessFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Host of the free scan's result page; its fragment reads the extras activedBeansJson (the added
 * devices) and unBindBeansJson (the failures) from this activity's intent.
 */
public class FreeScanBindSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_bind);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.config_free_scan_bind_content, new FreeScanBindSuccessFragment()).commitAllowingStateLoss();
        }
    }
}
