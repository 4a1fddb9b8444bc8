// Stand-in for MPAndroidChart's line series interface (com.github.mikephil.charting.interfaces.datasets.ILineDataSet; not on Maven Central).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
