/*
 * Registers a bar chart view type with React Native. The framework creates charts through
 * createViewInstance and then calls the @ReactProp setters as JS props change. Data and group
 * spacing go to a BarChartPresenter kept for each chart. Axis, description and marker props go
 * straight to the chart through ChartProps. newChart is the hook a subclass overrides to build a
 * different BarChart.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.github.mikephil.charting.charts.BarChart;
import com.tuya.chart.model.axis.GroupBarsSpace;
import com.tuya.chart.model.data.DataBar;
import com.tuya.chart.presenter.BarChartPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bar chart view for React Native: JS props become the chart's bars through BarChartPresenter.
 * "data" is an array of series groups, each an array of bar options (one series: plain bars;
 * several: stacked bars).
 */
public class TYRCTBarChartManager extends SimpleViewManager<BarChart> {

    @Override
    public String getName() {
        return "TYRCTBarChart";
    }

    /**
     * The horizontal subclass overrides this; createViewInstance only delegates here.
     */
    protected BarChart newChart(ThemedReactContext reactContext) {
        return new BarChart(reactContext);
    }

    /** Each chart's presenter, made when JS first sets a prop on it. */
    private final Map<BarChart, BarChartPresenter> presenters = new WeakHashMap<>();

    @Override
    protected BarChart createViewInstance(ThemedReactContext reactContext) {
        return newChart(reactContext);
    }

    /**
     * Looks up the chart's presenter or creates and stores one, so each chart keeps the same
     * presenter across all of its prop calls.
     */
    private BarChartPresenter presenter(BarChart chart) {
        BarChartPresenter presenter = presenters.get(chart);
        if (presenter == null) {
            presenter = new BarChartPresenter(chart);
            presenters.put(chart, presenter);
        }
        return presenter;
    }

    @ReactProp(name = "data")
    public void setData(BarChart chart, ReadableArray data) {
        // Null JS data reaches the presenter as null groups, not as an empty list.
        List<List<DataBar>> groups = null;
        if (data != null) {
            groups = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // Each element must itself be an array: [[a],[b]] gives two groups of one bar
                // each, and [[a,b]] gives one group of two.
                ReadableArray group = data.getArray(i);
                List<DataBar> bars = new ArrayList<>();
                for (int j = 0; j < group.size(); j++) {
                    bars.add(new DataBar(group.getMap(j)));
                }
                groups.add(bars);
            }
        }
        presenter(chart).setData(groups, chart);
    }

    @ReactProp(name = "groupBarsSpace")
    public void setGroupBarsSpace(BarChart chart, ReadableMap space) {
        // A null map is passed on as null spacing rather than being skipped.
        presenter(chart).setBarGroupSpace(space == null ? null : new GroupBarsSpace(space));
    }

    @ReactProp(name = "xAxis")
    public void setXAxis(BarChart chart, ReadableMap axis) {
        ChartProps.applyAxis(chart.getXAxis(), axis);
        // The axis change is only drawn once the chart is invalidated. The description and marker
        // setters make no such call here.
        chart.invalidate();
    }

    @ReactProp(name = "yAxis")
    public void setYAxis(BarChart chart, ReadableMap axis) {
        ChartProps.applyAxis(chart.getAxisLeft(), axis);
        chart.invalidate();
    }

    @ReactProp(name = "description")
    public void setDescription(BarChart chart, ReadableMap description) {
        ChartProps.applyDescription(chart, description);
    }

    /**
     * When JS removes the prop, React passes 0 as the type.
     */
    @ReactProp(name = "marker", defaultInt = 0)
    public void setMarker(BarChart chart, int type) {
        ChartProps.applyMarker(chart, type);
    }
}
