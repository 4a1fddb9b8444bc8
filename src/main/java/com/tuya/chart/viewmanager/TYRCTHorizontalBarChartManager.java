package com.tuya.chart.viewmanager;

import com.facebook.react.uimanager.ThemedReactContext;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;

/**
 * The horizontal bar chart view for React Native: the bar chart's props, with bars running across.
 */
public class TYRCTHorizontalBarChartManager extends TYRCTBarChartManager {

    @Override
    public String getName() {
        return "TYRCTHorizontalBarChart";
    }

    @Override
    protected BarChart newChart(ThemedReactContext reactContext) {
        return new HorizontalBarChart(reactContext);
    }
}
