package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The timers of one dp task of a device panel (extra_task_name), under a title bar in the panel's
 * colour (extra_title_background_color).
 */
public class NewDpAlarmActivity extends AlarmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String task = getIntent().getStringExtra("extra_task_name");
        if (!TextUtils.isEmpty(task)) {
            setTitle(task);
        }
        int color = getIntent().getIntExtra("extra_title_background_color", 0);
        if (color != 0 && mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }
}
