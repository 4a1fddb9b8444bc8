/*
 * Animates between two 3x3 matrices by driving a value from 0 to 1 and blending each of the nine
 * matrix values linearly. The blended matrix goes to an optional listener on every frame. Start
 * and end values are copied at construction, so later changes to those Matrix objects do not
 * affect the animation.
 */
package com.tuya.smart.panel.reactnative.anim;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

public class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    private AnimationListener mListener;

    public void setListener(AnimationListener listener) {
        mListener = listener;
    }

    public interface AnimationListener {
        void onAnimationUpdate(Matrix matrix);
        void onAnimationEnd();
    }

    /**
     * Given in milliseconds, as ValueAnimator.setDuration expects, and used by the two-argument
     * constructor.
     */
    private static final int DEFAULT_DURATION = 200;

    private float[] mStart = new float[9];
    private float[] mEnd = new float[9];
    private float[] mResult = new float[9];
    /**
     * One instance is reused for every frame, so a listener that keeps the matrix past its
     * callback sees it change.
     */
    Matrix mAnimtionMatrix = new Matrix();
    public MatrixAnimator(Matrix start, Matrix end, long duration) {
        setFloatValues(0f, 1f);
        setDuration(duration);
        addUpdateListener(this);
        start.getValues(mStart);
        end.getValues(mEnd);
    }

    public MatrixAnimator(Matrix start, Matrix end) {
        this(start, end, DEFAULT_DURATION);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float precent = (float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            // Blends each value linearly between start and end. For example, start 1, end 3 and
            // progress 0.25 give 1 + 0.25 × 2 = 1.5.
            mResult[i] = mStart[i] + precent * (mEnd[i] - mStart[i]);
        }
        if (mListener != null) {
            mAnimtionMatrix.setValues(mResult);
            mListener.onAnimationUpdate(mAnimtionMatrix);
        }
        // End is reported only when the value reaches exactly 1f, which happens on the final
        // frame. An animation cancelled before that frame never calls onAnimationEnd here.
        if (precent == 1f) {
            if (mListener != null) {
                mListener.onAnimationEnd();
            }
        }
    }
}
