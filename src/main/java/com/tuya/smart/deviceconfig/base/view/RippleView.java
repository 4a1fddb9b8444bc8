/*
 * Draws one stroked circle per frame whose radius and opacity come from a repeating 0-to-1
 * animator: the radius grows to half the smaller side while alpha falls from 255 to 0.
 * startRippleAnimation creates an animator only when none is running, stopRippleAnimation cancels
 * it and hides the view, and releaseAnimation also drops the listener. onDraw draws nothing while
 * the animator is null.
 */
package com.tuya.smart.deviceconfig.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching animation: a ring that grows from the centre and fades, over and over, while a
 * scan runs.
 */
public class RippleView extends View {
    /**
     * One ripple takes 2000 ms and then repeats with no limit.
     */
    private static final long DURATION = 2000L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Last animated value, 0 to 1, written by the listener and read by onDraw.
     */
    private float mFraction;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(0xff1e88e5);
    }

    public void startRippleAnimation() {
        // Keeps a second animator from being stacked on one that is running.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        setVisibility(VISIBLE);
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setVisibility(INVISIBLE);
    }

    /** Drops the animation for good (the page is going away). */
    public void releaseAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public boolean isRippleAnimationRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        // For a 200 x 300 view at fraction 0.5: radius = 100 * 0.5 = 50 and alpha = (int) (255 *
        // 0.5) = 127.
        float radius = Math.min(getWidth(), getHeight()) / 2f * mFraction;
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels without clearing the reference, so isRippleAnimationRunning then reports false.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
