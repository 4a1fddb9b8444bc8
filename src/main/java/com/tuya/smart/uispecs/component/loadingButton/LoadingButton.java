/*
 * A text view that draws its own spinner. setState, or setLoading, picks one of three states,
 * which sets clickability and alpha and schedules a redraw. In the loading state onDraw paints a
 * 270° arc left of the text, coloured like the text, and posts another frame each time, so the arc
 * turns until the state changes.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text button with three states: normal, disabled (dimmed, no clicks) and loading (a spinning arc
 * before the text, no clicks).
 */
public class LoadingButton extends AppCompatTextView {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_DISABLE = 1;
    public static final int STATE_LOADING = 2;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private int mState = STATE_NORMAL;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setState(int state) {
        mState = state;
        // Only STATE_NORMAL keeps clicks; loading and any other value disable the button, and only
        // STATE_DISABLE dims it.
        setEnabled(state == STATE_NORMAL);
        setAlpha(state == STATE_DISABLE ? 0.5f : 1f);
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setLoading(boolean loading) {
        setState(loading ? STATE_LOADING : STATE_NORMAL);
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != STATE_LOADING) {
            return;
        }
        float size = getTextSize();
        float textWidth = getPaint().measureText(getText().toString());
        // The arc, a square one text size wide, sits 1.5 sizes left of where centred text begins
        // but never inside the left padding. Width 300, text 100 wide and size 40 give left
        // 100-60=40 and a 20 px gap before the text.
        float left = Math.max(getPaddingLeft(), (getWidth() - textWidth) / 2 - size * 1.5f);
        float top = (getHeight() - size) / 2;
        mArcRect.set(left, top, left + size, top + size);
        mArcPaint.setColor(getCurrentTextColor());
        // The start angle makes one full turn per second of uptime; an uptime ending in 250 ms
        // gives 90°.
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(mArcRect, start, 270, false, mArcPaint);
        // Each frame schedules the next; the early return above ends the loop once the state
        // leaves loading.
        postInvalidateOnAnimation();
    }

    /** The button's text view: the button itself. */
    public android.widget.TextView getTextView() {
        return this;
    }
}
