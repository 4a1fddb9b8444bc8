/*
 * Takes over a touch gesture once the finger moves down by more than the touch slop while the
 * target cannot scroll up and no refresh is running. It then drags the target down by half the
 * finger distance. Releasing with that half distance at or above the threshold sets refreshing and
 * calls the listener. mDownY and mDragging are shared by the two touch methods.
 * setRefreshing(false) posts mHideHeader, which hides the spinner and resets the target's offset.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;

/**
 * Pull-to-refresh container: dragging the target view down while it is at its top, past a
 * threshold, shows a spinner and calls the listener; setRefreshing(false) hides the spinner after
 * the refresh-complete delay.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private final ProgressBar mHeader;
    private final int mTouchSlop;
    /**
     * 64 dp of target movement; because the drag is halved, the finger must travel 128 dp.
     */
    private final int mThreshold;
    /**
     * May be null; a null target counts as being at its top and is never moved.
     */
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private int mCompleteDelay = 0;
    private float mDownY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new ProgressBar(context);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = size / 2;
        mHeader.setVisibility(GONE);
        addView(mHeader, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        mCompleteDelay = duration;
    }

    public void setTargetView(View target) {
        mTarget = target;
        // Moves the spinner to the end of the child order so it draws above the target.
        mHeader.bringToFront();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // Repeated calls with the same state do nothing, so a second false does not post another
        // hide.
        if (refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        // Cancels a pending hide so a refresh started during the complete delay keeps the spinner
        // visible.
        removeCallbacks(mHideHeader);
        if (refreshing) {
            mHeader.setVisibility(VISIBLE);
        } else {
            // With the default delay of 0 the hide is still posted, not run at once.
            postDelayed(mHideHeader, mCompleteDelay);
        }
    }

    private final Runnable mHideHeader = new Runnable() {
        @Override
        public void run() {
            mHeader.setVisibility(GONE);
            if (mTarget != null) {
                mTarget.setTranslationY(0);
            }
        }
    };

    private boolean targetAtTop() {
        // canScrollVertically(-1) returning false means the target cannot scroll any further up.
        return mTarget == null || !mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || !targetAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture records its start point and clears any earlier drag.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        // Upward movement counts as 0, so the target never moves above its rest position.
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTarget != null) {
                    // At density 2 the threshold is 128 px; a 300 px finger move gives 150, under
                    // the 192 px cap.
                    mTarget.setTranslationY(Math.min(dy / 2, mThreshold * 1.5f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mTarget != null) {
                    mTarget.setTranslationY(0);
                }
                // Only a lift refreshes, never a cancel: at density 2 a 260 px move gives 130 ≥
                // 128 and triggers it.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= mThreshold) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
