/*
 * Turns touches on this layout into gestures and forwards them to each registered MatrixView.
 * Drags become postTranslate, two-finger pinches become postScale with an absolute scale clamped
 * to [minScale, maxScale], and confirmed single taps and double taps go to the optional
 * ActionListener. Every event goes to the GestureDetector, but only events with exactly two
 * pointers reach the ScaleGestureDetector. preScale carries the scale reached at the end of one
 * pinch into the next, and a double tap sets it back to 1.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Map layout，responsible for touch event and callback to the relevant layouts
 */
public class ScaleLayout extends RelativeLayout {

    private static final String TAG = ScaleLayout.class.getSimpleName();

    /**
     * The last clamped absolute scale from onScale; onScaleEnd copies it into preScale.
     */
    private float scale;

    /**
     * minScale never changes; maxScale can be replaced with setMaxScale, which does not check it
     * against minScale.
     */
    private float minScale = 0.5f, maxScale = 4f;

    private float preScale = 1f;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    private List<MatrixView> matrixViewList;

    private ActionListener mActionListener;

    /**
     * A null view is ignored; a view added twice gets every gesture twice.
     */
    public void addMatrixView(MatrixView matrixView) {
        if (matrixView != null) {
            matrixViewList.add(matrixView);
        }
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public interface ActionListener {
        void onSingleClick(float x, float y);

        void onDoubleClick();
    }

    public ScaleLayout(Context context) {
        super(context);
        init(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        matrixViewList = new ArrayList<>();

        // Setting a click listener also makes the layout clickable, so RelativeLayout's
        // onTouchEvent consumes ACTION_DOWN and the rest of the gesture keeps coming here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //Add empty click event so that click event can be triggered
            }
        });

        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only the pinch baseline is reset here; no scale is posted to the views.
                preScale = 1f;
                if (mActionListener != null) {
                    mActionListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mActionListener != null) {
                    mActionListener.onSingleClick(e.getX(), e.getY());
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                for (MatrixView matrixView : matrixViewList) {
                    // distanceX is the previous position minus the current one, so it is negated;
                    // a finger moving 10 px right gives -10, which becomes a +10 translation.
                    matrixView.postTranslate(-distanceX, -distanceY);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);

        // With one or three or more pointers, the event goes to RelativeLayout's handling instead
        // of the scale detector.
        if (event.getPointerCount() == 2) {
            event.getAction();
            return mScaleGestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Because onScale returns false, the detector keeps adding up the factor from the
            // start of the pinch, so multiplying by preScale gives an absolute scale.
            scale = detector.getScaleFactor();
            PointF mid = new PointF(detector.getFocusX(), detector.getFocusY());

            scale *= preScale;

            // For example, with preScale 2, spreading the fingers 1.5x gives 3, while 2.5x gives
            // 5, which is clamped to maxScale 4.
            if (scale < minScale) {
                scale = minScale;
            }
            if (scale > maxScale) {
                scale = maxScale;
            }

            for (MatrixView matrixView : matrixViewList) {
                matrixView.postScale(scale, mid);
            }
            // Returning false stops the detector from resetting its reference span, which keeps
            // the factor cumulative for the whole pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true makes the detector go on to deliver onScale events for this pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Saved so the next pinch continues from this scale instead of from 1.
            preScale = scale;
        }
    }


}
