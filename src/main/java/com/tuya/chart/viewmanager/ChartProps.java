package com.tuya.chart.viewmanager;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.tuya.chart.mark.MarkManger;
import com.tuya.chart.model.Description;
import com.tuya.chart.model.axis.Xais;

import java.util.List;

/**
 * The JS props every chart view takes alike: the axes, the description and the marker.
 */
final class ChartProps {

    private ChartProps() {
    }

    /** An axis from its JS options: enabled, label colour, grid lines, step and, for x, the labels by index. */
    static void applyAxis(AxisBase axis, ReadableMap map) {
        if (map == null) {
            return;
        }
        final Xais xais = new Xais(map);
        axis.setEnabled(xais.enable);
        axis.setDrawLabels(xais.label.enable);
        axis.setTextColor(Color.parseColor(xais.label.color));
        axis.setDrawGridLines(xais.gridLine.enable);
        if (xais.granularity.enable) {
            axis.setGranularity((float) xais.granularity.value);
        }
        if (!xais.xLabels.isEmpty()) {
            final List<String> labels = xais.xLabels;
            axis.setValueFormatter((value, a) -> {
                int index = Math.round(value);
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            });
        }
    }

    static void applyDescription(Chart chart, ReadableMap map) {
        if (map == null) {
            chart.setDescription("", Color.BLACK);
            return;
        }
        Description description = new Description(map);
        chart.setDescription(description.enable ? description.text : "", Color.parseColor(description.color));
    }

    /** A marker of the given type over the selected value; an unknown type removes the marker. */
    static void applyMarker(Chart chart, int type) {
        chart.setMarker(MarkManger.getType(chart.getContext(), type));
    }
}
