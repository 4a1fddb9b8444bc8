/*
 * Hosts SingleBleConfigProgressFragment with a copy of the intent extras, so key_uuid reaches its
 * presenter. Back presses go to the fragment's onBackDown first.
 */
package com.tuya.smart.bleconfig.activity;

import android.os.Bundle;

import com.tuya.bleconfig.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Route "single_ble_config": binds the single-BLE device of extra key_uuid and answers the caller
 * with the result the presenter sets.
 */
public class SingleBleConfigActivity extends BaseActivity {
    private SingleBleConfigProgressFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_single_ble);
        mFragment = new SingleBleConfigProgressFragment();
        // With no extras an empty Bundle is used, so the fragment's getArguments is never null.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_single_ble_container, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Leaves only when the fragment allows it.
        if (mFragment.onBackDown()) {
            super.onBackPressed();
        }
    }
}
