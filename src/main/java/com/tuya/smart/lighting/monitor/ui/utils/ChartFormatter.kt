/*
 * Top-level chart helpers: an x-axis formatter that labels three hour slots, a y-axis formatter
 * that hides zero, a power formatter for descriptions and a shared hour-stamp parser.
 */
package com.tuya.smart.lighting.monitor.ui.utils

import com.github.mikephil.charting.components.AxisBase
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.lighting.chart.fragment.formatter.MyValueFormatter

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.abs

val mXFormatter : MyValueFormatter = object : MyValueFormatter() {
    override fun getFormattedValue(value: Float, base: AxisBase): String {
        L.i("ChartFormatter", "value:$value")
        // Exact float matches: index i is labelled as hour i+1, so 0 gives "01:00" and 23 gives
        // "24:00"; every other index is blank.
        return when (value) {
            0f -> "01:00"
            11f -> "12:00"
            23f -> "24:00"
            else -> ""
        }
    }
}

val mYFormatter : MyValueFormatter = object : MyValueFormatter() {
    override fun getFormattedValue(value: Float, base: AxisBase): String {
        // The zero line gets no label; other values use the base formatting.
        if (value == 0f) return ""
        return super.getFormattedValue(value, base)
    }
}


/**
 * Chosen by magnitude with the sign kept: -500 gives "-500.00W", 2500 gives "2.500kW"; 1000
 * matches the first range and gives "1000.00W". Formatting follows the default locale.
 */
val mDescFormatter: (Float) -> String = { value ->
    when (abs(value)) {
        in (0F..1000F) -> String.format("%.2f", value) + "W"
        in (1000F..10000F) -> String.format("%.3f", value / 1000F) + "kW"
        else ->String.format("%.2f", value / 10000F) + "w"
    }
}

/**
 * Parses stamps such as 2023010112 down to the hour.
 */
val mParser = SimpleDateFormat("yyyyMMddHH", Locale.US)
