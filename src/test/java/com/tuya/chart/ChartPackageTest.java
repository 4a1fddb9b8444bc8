package com.tuya.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.fensanor.lighting.control.AppDriver;
import com.fensanor.lighting.control.TestApp;
import com.tuya.smart.splash.activity.SplashActivity;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;
import com.tuya.chart.mark.MarkView;
import com.tuya.chart.viewmanager.TYRCTBarChartManager;
import com.tuya.chart.viewmanager.TYRCTLineChartManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React Native chart package's views turn JS props into charts: two bar
 * series grouped side by side, a stacked bar, a line with its fill and mode, and the marker that
 * shows a selected value.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPackageTest {

    @After
    public void resetRiskCheck() throws Exception {
        TestApp.resetRiskCheck();
    }

    private static JavaOnlyMap series(String color, double... values) {
        JavaOnlyArray data = new JavaOnlyArray();
        for (double v : values) {
            data.pushDouble(v);
        }
        JavaOnlyMap map = JavaOnlyMap.of("data", data, "color", JavaOnlyArray.of(color));
        map.putString("highlightColor", "#ff0000");
        return map;
    }

    @Test
    public void jsPropsBuildBarAndLineCharts() throws Exception {
        PreferencesGlobalUtil.set(SplashActivity.SP_PRIVACY_AGREED, true);
        Activity host = new AppDriver().launch();
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Map<String, ViewManager> managers = new HashMap<>();
        for (ViewManager manager : new TYRCTChartPackage().createViewManagers(react)) {
            managers.put(manager.getName(), manager);
        }
        assertEquals(4, managers.size());

        // Two groups of one series each, grouped side by side from x = 0.
        TYRCTBarChartManager bars = (TYRCTBarChartManager) managers.get("TYRCTBarChart");
        // Each manager creates exactly this view for the engine (createViewInstance); the JS engine does not run here.
        BarChart chart = new BarChart(host);
        bars.setData(chart, JavaOnlyArray.of(JavaOnlyArray.of(series("#00ff00", 1, 2)), JavaOnlyArray.of(series("#0000ff", 3, 4))));
        JavaOnlyMap space = new JavaOnlyMap();
        space.putBoolean("enable", true);
        space.putDouble("fromX", 0);
        space.putDouble("groupSpace", 0.2);
        space.putDouble("barSpace", 0);
        space.putDouble("barWidth", 0.4);
        bars.setGroupBarsSpace(chart, space);
        BarData data = chart.getBarData();
        assertEquals(2, data.getDataSetCount());
        assertEquals(0.4f, data.getBarWidth(), 1e-6);
        // group i spans [i, i + 1): 0.1 space, then a bar of each series, then 0.1 space
        assertEquals(0.3f, data.getDataSetByIndex(0).getEntryForIndex(0).getX(), 1e-5);
        assertEquals(0.7f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 1e-5);
        assertEquals(1.7f, data.getDataSetByIndex(1).getEntryForIndex(1).getX(), 1e-5);
        assertEquals(Color.GREEN, data.getDataSetByIndex(0).getColor(0));

        // One group of two series: stacked bars, segment j in series j's colour.
        bars.setData(chart, JavaOnlyArray.of(JavaOnlyArray.of(series("#00ff00", 1, 2), series("#0000ff", 3, 4))));
        BarDataSet stacked = (BarDataSet) chart.getBarData().getDataSetByIndex(0);
        assertEquals(6f, stacked.getEntryForIndex(1).getY(), 1e-6);
        assertEquals(Color.BLUE, stacked.getColor(1));
        assertEquals(Color.RED, stacked.getHighLightColor());

        // The marker shows the value the chart selects.
        bars.setMarker(chart, 1);
        chart.highlightValue(1f, 0);
        assertEquals("6", String.valueOf(((MarkView) chart.getMarker()).getContent()));
        bars.setMarker(chart, 7);
        assertNull(chart.getMarker());

        TYRCTLineChartManager lines = (TYRCTLineChartManager) managers.get("TYRCTLineChart");
        LineChart line = new LineChart(host);
        JavaOnlyMap one = series("#00ff00", 5, 7, 6);
        one.putArray("fillColor", JavaOnlyArray.of("#0000ff"));
        one.putString("smoothMode", "cubic_bezier");
        one.putDouble("smooth", 0.5);
        lines.setData(line, JavaOnlyArray.of(one));
        LineDataSet set = (LineDataSet) line.getLineData().getDataSetByIndex(0);
        assertEquals(3, set.getEntryCount());
        assertEquals(7f, set.getEntryForIndex(1).getY(), 1e-6);
        assertEquals(LineDataSet.Mode.CUBIC_BEZIER, set.getMode());
        assertEquals(0.5f, set.getCubicIntensity(), 1e-6);
        assertTrue(set.isDrawFilledEnabled());
        assertEquals(Color.BLUE, set.getFillColor());

        // x labels come from the axis options, by index.
        JavaOnlyMap axis = new JavaOnlyMap();
        axis.putBoolean("enable", true);
        axis.putArray("data", JavaOnlyArray.of("Mon", "Tue", "Wed"));
        lines.setXAxis(line, axis);
        assertEquals("Tue", line.getXAxis().getValueFormatter().getFormattedValue(1f, line.getXAxis()));
    }
}
