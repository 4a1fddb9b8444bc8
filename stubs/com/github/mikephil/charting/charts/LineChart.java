// Stand-in for MPAndroidChart's line chart view (com.github.mikephil.charting.charts.LineChart; not on Maven Central):
// draws each series as a line (straight, stepped or bezier), its fill, circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart {
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public LineData getLineData() {
        return mData;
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
        ILineDataSet set = mData.getDataSetByIndex(dataSetIndex);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Points are scaled from zero to the largest x and y, so x values far above zero crowd to the
     * right; the library scales between the axes' computed ranges through its renderer.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float w = getWidth() - LABEL_SPACE;
        float h = getHeight() - LABEL_SPACE;
        float xMax = Math.max(mData.getXMax(), 1f);
        float yMax = mData.getYMax() <= 0 ? 1f : mData.getYMax();
        for (ILineDataSet item : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) item;
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = LABEL_SPACE + e.getX() / xMax * w;
                float py = h - e.getY() / yMax * h;
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(px, prevY);
                    path.lineTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    path.lineTo(px, py);
                } else {
                    float dx = (px - prevX) * set.getCubicIntensity();
                    path.cubicTo(prevX + dx, prevY, px - dx, py, px, py);
                }
                prevX = px;
                prevY = py;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, h);
                fill.lineTo(LABEL_SPACE + set.getEntryForIndex(0).getX() / xMax * w, h);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3f);
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = LABEL_SPACE + e.getX() / xMax * w;
                float py = h - e.getY() / yMax * h;
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, set.getCircleRadius(), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(px, py, set.getCircleRadius() / 2f, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    // The value text uses the left axis' formatter, not the series' value
                    // formatter as in the library.
                    canvas.drawText(getAxisLeft().getValueFormatter().getFormattedValue(e.getY(), getAxisLeft()), px, py - set.getCircleRadius(), mPaint);
                    mPaint.setTextSize(24f);
                }
            }
        }
        drawXLabels(canvas, 0f, mData.getXMax(), 0f, xMax, w, false);
    }
}
