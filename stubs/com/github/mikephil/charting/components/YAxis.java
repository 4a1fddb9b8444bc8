// Stand-in for MPAndroidChart's y axis (com.github.mikephil.charting.components.YAxis; not on Maven Central).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
