/*
 * Supplies the home screen's project tab: a centred text label as its indicator and a
 * LightingHomepageFragment as its page. Each call to either method builds a new object, and
 * nothing is cached between calls.
 */
package com.tuya.smart.lighting.homepage.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.lighting.homepage.ui.fragment.LightingHomepageFragment;

/**
 * The home's project tab (listed in assets/home_tab_config.json).
 */
public class LightingHomepageTabGetter implements ITabGetter {

    @Override
    public View getIndicatorView(Context context) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setText(R.string.lighting_tab_homepage);
        return tab;
    }

    @Override
    public Fragment getFragment() {
        return new LightingHomepageFragment();
    }
}
