package com.tuya.smart.deviceconfig.gprs.activity;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Entry of a pairing way of adding devices part 2; that part gives it its screen.
 */
public class GPRSTipActivity extends BaseActivity {
}
