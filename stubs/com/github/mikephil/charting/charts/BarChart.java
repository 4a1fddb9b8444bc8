// Stand-in for MPAndroidChart's bar chart view (com.github.mikephil.charting.charts.BarChart; not on Maven Central):
// draws the bars of its data (stacked values one on another) with the axes' labels from their formatters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart {
    private BarData mData;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public BarData getBarData() {
        return mData;
    }

    /** Whether the bars run across (a horizontal bar chart) instead of up. */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected boolean hasData() {
        return mData != null && mData.getDataSetCount() > 0;
    }

    @Override
    protected Entry entryAt(float x, int dataSetIndex) {
        if (!hasData() || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            return null;
        }
        IBarDataSet set = mData.getDataSetByIndex(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Bars are scaled from zero to the largest y and across the x range plus half a bar width on
     * each side; the stub has no viewport, zoom or axis-range settings, which the library applies
     * through its renderer and transformer.
     */
    @Override
    protected void drawData(Canvas canvas) {
        YAxis axisLeft = getAxisLeft();
        float width = getWidth();
        float height = getHeight();
        float half = mData.getBarWidth() / 2f;
        float xMin = mData.getXMin() - half;
        float xSpan = Math.max(mData.getXMax() + half - xMin, 1f);
        float yMax = mData.getYMax() <= 0 ? 1f : mData.getYMax();
        // Along is the category direction, across the value direction.
        float along = (isHorizontal() ? height : width) - LABEL_SPACE;
        float across = (isHorizontal() ? width : height) - LABEL_SPACE;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float from = LABEL_SPACE + (entry.getX() - half - xMin) / xSpan * along;
                float to = LABEL_SPACE + (entry.getX() + half - xMin) / xSpan * along;
                float[] values = entry.isStacked() ? entry.getYVals() : new float[]{entry.getY()};
                float base = 0f;
                for (int j = 0; j < values.length; j++) {
                    mPaint.setColor(set.getColor(entry.isStacked() ? j : i));
                    float lo = base / yMax * across;
                    float hi = (base + values[j]) / yMax * across;
                    if (isHorizontal()) {
                        canvas.drawRect(LABEL_SPACE + lo, from, LABEL_SPACE + hi, to, mPaint);
                    } else {
                        canvas.drawRect(from, across - hi, to, across - lo, mPaint);
                    }
                    base += values[j];
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    // The value text uses the left axis' formatter here, where the library uses
                    // each series' own value formatter.
                    String text = axisLeft.getValueFormatter().getFormattedValue(entry.getY(), axisLeft);
                    float top = entry.getY() / yMax * across;
                    if (isHorizontal()) {
                        canvas.drawText(text, LABEL_SPACE + top, to, mPaint);
                    } else {
                        canvas.drawText(text, from, across - top, mPaint);
                    }
                    mPaint.setTextSize(24f);
                }
            }
        }
        drawXLabels(canvas, (float) Math.ceil(mData.getXMin()), mData.getXMax(), xMin, xSpan, along, isHorizontal());
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(axisLeft.getTextColor());
            for (int step = 0; step <= 2; step++) {
                float value = yMax * step / 2f;
                String label = axisLeft.getValueFormatter().getFormattedValue(value, axisLeft);
                if (isHorizontal()) {
                    canvas.drawText(label, LABEL_SPACE + step / 2f * across, height, mPaint);
                } else {
                    canvas.drawText(label, 0, across - step / 2f * across, mPaint);
                }
            }
        }
    }
}
