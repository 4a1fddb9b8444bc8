// Stand-in for MPAndroidChart's bar series interface (com.github.mikephil.charting.interfaces.datasets.IBarDataSet; not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of the index-th colour slot (colours repeat when there are fewer). */
    int getColor(int index);

    String getLabel();

    boolean isDrawValuesEnabled();

    int getValueTextColor();

    float getValueTextSize();
}
