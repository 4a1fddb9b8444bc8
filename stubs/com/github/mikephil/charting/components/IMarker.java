// Stand-in for MPAndroidChart's marker interface (com.github.mikephil.charting.components.IMarker; not on Maven Central).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Fills the marker with the selected value before it is shown. */
    void refreshContent(Entry e, Highlight highlight);
}
