package com.tuya.smart.lighting.chart.fragment.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis labels of the energy chart: values with up to two decimals, without trailing zeros.
 * Subclasses pick the ticks that get labels.
 */
public class MyValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("#.##");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
