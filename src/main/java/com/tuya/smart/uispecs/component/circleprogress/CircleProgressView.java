/*
 * Keeps a value clamped to 0..100 in mCurrentValue and redraws on every change. setValue writes it
 * directly, while setValueAnimated runs a ValueAnimator whose updates write the same field. Only
 * one animator is active at a time: a new setValue or animation cancels the previous one, and so
 * does detaching. onDraw fits a square ring inside the padding, inset by the wider stroke, then
 * paints the rim, the optional contour, a bar arc from the top, and the rounded percent text.
 */
package com.tuya.smart.uispecs.component.circleprogress;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress from 0 to 100: a rim circle, a bar arc for the value and the value as "n%" in
 * the middle; values can be animated.
 */
public class CircleProgressView extends View {

    private static final float MAX_VALUE = 100f;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mContourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircle = new RectF();
    /**
     * Stroke width of the contour circle; 0 or less skips drawing it.
     */
    private float mContourSize = 1;
    private float mCurrentValue;
    private TimeInterpolator mInterpolator;
    private ValueAnimator mAnimator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        // Rim and bar both default to 4 dp strokes.
        mRimPaint.setStrokeWidth(4 * density);
        mRimPaint.setColor(Color.LTGRAY);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(4 * density);
        mBarPaint.setColor(Color.BLUE);
        mContourPaint.setStyle(Paint.Style.STROKE);
        mContourPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(18 * density);
        mTextPaint.setColor(Color.BLACK);
    }

    public void setValueInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    public void setBarWidth(int width) {
        mBarPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRimWidth(int width) {
        mRimPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRimColor(int color) {
        // Drops any shader, since a shader set through setRimShader would override the plain
        // colour.
        mRimPaint.setShader(null);
        mRimPaint.setColor(color);
        invalidate();
    }

    public void setRimShader(Shader shader) {
        mRimPaint.setShader(shader);
        invalidate();
    }

    public void setContourSize(float size) {
        mContourSize = size;
        mContourPaint.setStrokeWidth(size);
        invalidate();
    }

    public void setTextSize(int size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public float getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Jumps to the value at once, stopping any animation.
     */
    public void setValue(float value) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Out-of-range input is clamped: 120 becomes 100 and -5 becomes 0.
        mCurrentValue = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public void setValueAnimated(float to, long duration) {
        // Starts from the current value, which may be partway through an animation, so a new
        // animation continues from where the ring is.
        setValueAnimated(mCurrentValue, to, duration);
    }

    public void setValueAnimated(float from, float to, long duration) {
        if (mAnimator != null) {
            // Cancelled first so the old animator's listener stops writing the field.
            mAnimator.cancel();
        }
        // The ends are not clamped here; each frame is clamped instead, so an animation to 150
        // stays at 100 once it passes 100.
        mAnimator = ValueAnimator.ofFloat(from, to);
        mAnimator.setDuration(duration);
        if (mInterpolator != null) {
            mAnimator.setInterpolator(mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentValue = Math.max(0, Math.min(MAX_VALUE, (Float) animation.getAnimatedValue()));
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running animator from invalidating the view after it leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is inset by half the wider stroke so no stroke is clipped at the edges.
        float stroke = Math.max(mRimPaint.getStrokeWidth(), mBarPaint.getStrokeWidth());
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        // Example: a 200×100 view with no padding and an 8 px stroke gives size 100 and the rect
        // 54,4 to 146,96.
        mCircle.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mCircle, 0, 360, false, mRimPaint);
        if (mContourSize > 0) {
            canvas.drawArc(mCircle, 0, 360, false, mContourPaint);
        }
        // An angle of -90 starts the arc at twelve o'clock; a value of 25 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(mCircle, -90, mCurrentValue / MAX_VALUE * 360, false, mBarPaint);
        // ascent is negative, so subtracting the midpoint of descent and ascent centres the text
        // vertically.
        float textY = mCircle.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The value is rounded for display, so 42.6 shows as "43%".
        canvas.drawText(Math.round(mCurrentValue) + "%", mCircle.centerX(), textY, mTextPaint);
    }
}
