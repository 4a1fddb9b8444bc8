// Stand-in for MPAndroidChart's chart base (com.github.mikephil.charting.charts.Chart; not on Maven Central):
// the axes, the description, the marker and the selection of a value, which the marker then shows.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart extends View {
    protected static final float LABEL_SPACE = 40f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private int mDescriptionColor = Color.BLACK;
    private IMarker mMarker;
    private Highlight mHighlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(String text, int color) {
        mDescription = text == null ? "" : text;
        mDescriptionColor = color;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** The value of a series at x, null when the series has none there. */
    protected abstract Entry entryAt(float x, int dataSetIndex);

    protected abstract boolean hasData();

    /** Selects the value at x of a series and fills the marker with it; no value clears the selection. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = entryAt(x, dataSetIndex);
        mHighlight = entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        if (entry != null && mMarker != null) {
            mMarker.refreshContent(entry, mHighlight);
        }
        invalidate();
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setTextSize(24f);
        if (!hasData()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawText(mNoDataText, 0, getHeight() / 2f, mPaint);
            return;
        }
        drawData(canvas);
        if (!mDescription.isEmpty()) {
            mPaint.setColor(mDescriptionColor);
            canvas.drawText(mDescription, getWidth() - mPaint.measureText(mDescription), getHeight() - 4f, mPaint);
        }
        if (mHighlight != null && mMarker instanceof MarkerView) {
            canvas.save();
            ((MarkerView) mMarker).draw(canvas);
            canvas.restore();
        }
    }

    protected abstract void drawData(Canvas canvas);

    /**
     * The x axis' labels from first to last, a granularity apart, each at LABEL_SPACE + (x - origin) / span * length
     * along the bottom, or down the left side when across.
     */
    protected void drawXLabels(Canvas canvas, float first, float last, float origin, float span, float length, boolean across) {
        XAxis xAxis = getXAxis();
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setColor(xAxis.getTextColor());
        for (float x = first; x <= last; x += xAxis.getGranularity()) {
            String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
            float at = LABEL_SPACE + (x - origin) / span * length;
            if (across) {
                canvas.drawText(label, 0, at, mPaint);
            } else {
                canvas.drawText(label, at, getHeight(), mPaint);
            }
        }
    }
}
