// Stand-in for MPAndroidChart's x axis (com.github.mikephil.charting.components.XAxis; not on Maven Central).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
