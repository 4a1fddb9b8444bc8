/*
 * Puts a chart value into a text view from the given layout. MPAndroidChart calls refreshContent
 * with the highlighted entry before drawing, and getContent reads back the text last shown.
 */
package com.tuya.chart.mark;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tuya.chart.R;

import java.text.DecimalFormat;

/**
 * The marker shown over the selected value of a chart: the value, with up to two decimals.
 */
public class MarkView extends MarkerView {

    private final TextView mContent;
    /**
     * "#.##" drops trailing zeros: 3.456 shows "3.46" and 2.0 shows "2".
     */
    private final DecimalFormat mFormat = new DecimalFormat("#.##");

    public MarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout must contain tv_content, or refreshContent fails on a null view.
        mContent = findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        mContent.setText(mFormat.format(e.getY()));
        // Text is set first because the superclass then measures the marker to fit it.
        super.refreshContent(e, highlight);
    }

    public CharSequence getContent() {
        return mContent.getText();
    }
}
