/*
 * Wraps a platform SeekBar whose progress is a step index from 0 to the step count, not the value,
 * and places a floater TextView above it. valueToIndex and indexToValue convert between the two,
 * and every change to min, max or step re-runs updateRange, which resizes the bar and re-snaps the
 * kept value. Bar callbacks refresh mProgress and the floater and then forward to the listener;
 * the floater is visible only between start and stop of a drag or after showFloater.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.util.PercentUtils;

/**
 * Seek bar over a min..max range moved in steps, with a floater label above the thumb that shows
 * the value (divided by 10^scale, with its unit) or, in percent mode, the percent of the range.
 */
public class SeekBar extends LinearLayout {

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Progress type 1 shows a percent; any other type shows the scaled value with its unit.
     */
    private static final int PROGRESS_TYPE_PERCENT = 1;

    private final TextView mFloater;
    private final android.widget.SeekBar mBar;
    private int mMin = 0;
    private int mMax = 100;
    private int mStep = 1;
    private int mScale = 0;
    private int mProgressType = 0;
    private String mUnit;
    /**
     * Current value in value units, kept within min..max by re-snapping after each change.
     */
    private int mProgress = 0;
    private OnProgressChangeListener mListener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mFloater = new TextView(context);
        mFloater.setGravity(Gravity.CENTER);
        mFloater.setVisibility(INVISIBLE);
        addView(mFloater, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBar = new android.widget.SeekBar(context);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int index, boolean fromUser) {
                // Converts the bar's step index back to a value before anyone sees it.
                mProgress = indexToValue(index);
                updateFloater();
                if (mListener != null) {
                    mListener.onProgressChanged(SeekBar.this, mProgress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                showFloater();
                if (mListener != null) {
                    mListener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                hideFloater();
                if (mListener != null) {
                    mListener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
        // Applies the default range 0..100 with step 1, so the bar gets 100 steps.
        updateRange();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    public void setStep(int step) {
        // A step of zero or less becomes 1, which keeps the divisions in updateRange and
        // valueToIndex from dividing by zero.
        mStep = step > 0 ? step : 1;
        updateRange();
    }

    public void setScale(int scale) {
        mScale = scale;
        updateFloater();
    }

    public void setProgressType(int type) {
        mProgressType = type;
        updateFloater();
    }

    public void setUnit(String unit) {
        mUnit = unit;
        updateFloater();
    }

    public void setMax(int max) {
        mMax = max;
        updateRange();
    }

    public void setMin(int min) {
        mMin = min;
        updateRange();
    }

    /**
     * Clamped to min..max and snapped to the nearest step.
     */
    public void setProgress(int progress) {
        // Snapping example: with min 0, max 100 and step 10, 47 gives index round(4.7) = 5 and
        // value 50.
        mBar.setProgress(valueToIndex(progress));
        mProgress = indexToValue(mBar.getProgress());
        updateFloater();
    }

    public int getProgress() {
        return mProgress;
    }

    public void showFloater() {
        updateFloater();
        mFloater.setVisibility(VISIBLE);
    }

    /**
     * The anchor is ignored; the floater always sits above the bar.
     */
    public void showFloater(View anchor) {
        showFloater();
    }

    public void hideFloater() {
        mFloater.setVisibility(INVISIBLE);
    }

    private void updateRange() {
        // Ceiling division: min 0, max 95 and step 10 give (95 + 9) / 10 = 10 steps, and the last
        // index maps to 100, clamped to 95. When max is not above min there are zero steps.
        int steps = mMax > mMin ? (mMax - mMin + mStep - 1) / mStep : 0;
        // Saved before setMax, because setMax can clamp the bar's progress and fire
        // onProgressChanged, which would overwrite mProgress.
        int progress = mProgress;
        mBar.setMax(steps);
        mBar.setProgress(valueToIndex(progress));
        mProgress = indexToValue(mBar.getProgress());
        updateFloater();
    }

    private int valueToIndex(int value) {
        // Values at or past either end map to the first or last index.
        if (value <= mMin) {
            return 0;
        }
        if (value >= mMax) {
            return mBar.getMax();
        }
        // Rounds to the nearest step: min 10, step 5 and value 22 give round(2.4) = 2, which maps
        // back to 20.
        return Math.round((value - mMin) / (float) mStep);
    }

    private int indexToValue(int index) {
        // The Math.min keeps a last, partial step from passing max.
        return Math.min(mMin + index * mStep, mMax);
    }

    private void updateFloater() {
        String text;
        if (mProgressType == PROGRESS_TYPE_PERCENT) {
            // A 0..100 or 1..100 range already holds percent values.
            if (mMax == 100 && (mMin == 0 || mMin == 1)) {
                text = mProgress + "%";
            } else {
                // For any other range the value and bounds are passed to PercentUtils; an empty
                // range shows "0%".
                text = mMax > mMin ? PercentUtils.getPercent(mProgress, mMin, mMax) : "0%";
            }
        } else {
            text = PercentUtils.subZeroAndDot(mProgress, mScale);
            // The unit is appended only when it is not empty.
            if (!TextUtils.isEmpty(mUnit)) {
                text = text + mUnit;
            }
        }
        mFloater.setText(text);
        int range = mBar.getMax();
        // Skipped before layout, when the width is 0, and for a zero-step range, which would
        // divide by zero.
        if (range > 0 && getWidth() > 0) {
            float ratio = mBar.getProgress() / (float) range;
            int track = mBar.getWidth() - mBar.getPaddingLeft() - mBar.getPaddingRight();
            // Example: bar left 0, padding 20 and width 340 give a track of 300, so ratio 0.5 puts
            // the thumb at 170 and a 40-wide floater at 150, clamped to stay inside this view.
            float x = mBar.getLeft() + mBar.getPaddingLeft() + ratio * track - mFloater.getWidth() / 2f;
            mFloater.setTranslationX(Math.max(0, Math.min(x, getWidth() - mFloater.getWidth())));
        }
    }
}
