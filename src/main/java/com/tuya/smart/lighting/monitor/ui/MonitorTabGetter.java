/*
 * Supplies the home's monitor tab: a centred text label with the monitor tab title as its
 * indicator, and a new MonitorFragment built on each getFragment call for its content.
 */
package com.tuya.smart.lighting.monitor.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.lighting.monitor.ui.view.MonitorFragment;

/**
 * The home's device monitor tab (listed in assets/home_tab_config.json).
 */
public class MonitorTabGetter implements ITabGetter {

    @Override
    public View getIndicatorView(Context context) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setText(R.string.monitor_tab_title);
        return tab;
    }

    @Override
    public Fragment getFragment() {
        return new MonitorFragment();
    }
}
