/*
 * Turns React Native props into an MPAndroidChart LineChart. setData rebuilds the whole LineData
 * from the JS array on every call, with one LineDataSet per DataLine, styled from its colours,
 * fill, circles, curve mode and labels. Axis, description and marker props share ChartProps with
 * the bar chart. Each data or axis change ends with invalidate so the chart redraws.
 */
package com.tuya.chart.viewmanager;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.tuya.chart.model.data.DataLine;

import java.util.ArrayList;
import java.util.List;

/**
 * The line chart view for React Native: "data" is an array of line options, one line each.
 */
public class TYRCTLineChartManager extends SimpleViewManager<LineChart> {

    @Override
    public String getName() {
        return "TYRCTLineChart";
    }

    @Override
    protected LineChart createViewInstance(ThemedReactContext reactContext) {
        return new LineChart(reactContext);
    }

    @ReactProp(name = "data")
    public void setData(LineChart chart, ReadableArray data) {
        // Null data clears the chart and redraws it empty instead of keeping the previous lines.
        if (data == null) {
            chart.setData(null);
            chart.invalidate();
            return;
        }
        List<ILineDataSet> sets = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            sets.add(lineDataSet(new DataLine(data.getMap(i))));
        }
        chart.setData(new LineData(sets));
        chart.invalidate();
    }

    private static LineDataSet lineDataSet(DataLine line) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < line.chartData.size(); i++) {
            // X is the value's index, so points are evenly spaced: chartData [4, 7, 5] gives
            // (0,4), (1,7) and (2,5).
            entries.add(new Entry(i, line.chartData.get(i).floatValue()));
        }
        LineDataSet set = new LineDataSet(entries, "");
        List<Integer> colors = new ArrayList<>();
        for (String color : line.colors) {
            // Color.parseColor throws on a string it cannot read, which aborts the whole data
            // update, not just this line.
            colors.add(Color.parseColor(color));
        }
        // With no colours given, the set keeps the library's default line colour.
        if (!colors.isEmpty()) {
            set.setColors(colors);
        }
        // Only the first gradient colour is used, as a flat fill; an empty array turns filling
        // off.
        int[] fill = line.getGradientInt();
        set.setDrawFilled(fill.length > 0);
        if (fill.length > 0) {
            set.setFillColor(fill[0]);
        }
        set.setHighLightColor(Color.parseColor(line.highlightColor));
        set.setDrawCircles(line.circle.enable);
        set.setCircleColor(Color.parseColor(line.circle.color));
        set.setCircleRadius(line.circle.radius);
        set.setDrawCircleHole(line.circle.hole);
        set.setCircleHoleColor(Color.parseColor(line.circle.circleColorHole));
        set.setMode(mode(line.smoothMode));
        set.setCubicIntensity(line.smooth);
        set.setDrawValues(line.label.enable);
        set.setValueTextColor(Color.parseColor(line.label.color));
        set.setValueTextSize(line.label.fontSize);
        return set;
    }

    /** The line mode named by JS; an unknown or empty name draws straight lines. */
    private static LineDataSet.Mode mode(String name) {
        // The match ignores case, so "cubic_bezier" selects CUBIC_BEZIER. A null name matches no
        // mode.
        for (LineDataSet.Mode mode : LineDataSet.Mode.values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return LineDataSet.Mode.LINEAR;
    }

    @ReactProp(name = "xAxis")
    public void setXAxis(LineChart chart, ReadableMap axis) {
        ChartProps.applyAxis(chart.getXAxis(), axis);
        chart.invalidate();
    }

    @ReactProp(name = "yAxis")
    public void setYAxis(LineChart chart, ReadableMap axis) {
        ChartProps.applyAxis(chart.getAxisLeft(), axis);
        chart.invalidate();
    }

    @ReactProp(name = "description")
    public void setDescription(LineChart chart, ReadableMap description) {
        ChartProps.applyDescription(chart, description);
    }

    /**
     * When JS removes the prop, React passes 0 as the type.
     */
    @ReactProp(name = "marker", defaultInt = 0)
    public void setMarker(LineChart chart, int type) {
        ChartProps.applyMarker(chart, type);
    }
}
