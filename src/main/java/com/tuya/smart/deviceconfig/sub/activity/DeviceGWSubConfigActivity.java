package com.tuya.smart.deviceconfig.sub.activity;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Entry of a pairing way of adding devices part 2; that part gives it its screen.
 */
public class DeviceGWSubConfigActivity extends BaseActivity {
}
