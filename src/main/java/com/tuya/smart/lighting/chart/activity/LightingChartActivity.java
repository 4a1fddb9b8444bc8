/*
 * Hosts EnergyChartFragment on a full screen and passes it the intent's "projectId" extra, or 0
 * when it is missing. The fragment is added only on a fresh create. After recreation the fragment
 * manager restores the old fragment, which keeps its id in its arguments.
 */
package com.tuya.smart.lighting.chart.activity;

import android.os.Bundle;

import com.tuya.smart.lighting.chart.fragment.EnergyChartFragment;
import com.tuya.smart.lighting.monitor.ui.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The energy chart of a project on a screen of its own (route "LightingChart", extra "projectId").
 */
public class LightingChartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lighting_chart_activity);
        initToolbar();
        setTitle(R.string.lighting_energy_title);
        setDisplayLeftFirstIcon(v -> finish());
        // Skipping this on recreation avoids a second fragment stacked over the restored one.
        if (savedInstanceState == null) {
            EnergyChartFragment fragment = new EnergyChartFragment();
            fragment.setProjectId(getIntent().getLongExtra("projectId", 0L));
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_chart, fragment).commitAllowingStateLoss();
        }
    }
}
