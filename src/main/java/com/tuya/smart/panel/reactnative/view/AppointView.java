/*
 * Draws one marker bitmap, taken from StateMapManager, so that its bottom-center sits on a point
 * that follows the map's pan and zoom. addPoint sets the point and either slides the marker down
 * from the top edge (y = 0) or places it at once. postTranslate and postScale apply each gesture
 * to both matrices, and remove clears everything. allMatrix places the drawn icon, while
 * outerMatrix holds only the gestures since the last addPoint, so getCurrentPoint can report where
 * the original point now sits.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;

/**
 * Appoint layout
 */
public class AppointView extends AppCompatImageView implements MatrixView {

    private static final String TAG = AppointView.class.getSimpleName();

    /**
     * Icon size in pixels, taken from the bitmap in addPoint and used by onDraw to anchor the icon
     * at its bottom-center.
     */
    private int width, height;
    private Bitmap bitmap;
    /**
     * The point as passed to addPoint, before any gesture; null before the first addPoint and
     * after remove.
     */
    private PointF mPointF;

    private boolean isEdit;
    /**
     * The last absolute scale seen, so postScale can apply only the ratio; for example, going from
     * 2 to 3 applies a factor of 1.5.
     */
    private float preScale = 1f;

    /**
     * Starts as a translation to the point, so mapping the origin through it gives the on-screen
     * anchor.
     */
    private Matrix allMatrix = new Matrix();
    /**
     * Holds only the pans and zooms since the last addPoint; the animation and reset never touch
     * it.
     */
    private Matrix outerMatrix = new Matrix();

    public AppointView(Context context) {
        this(context, null);
    }

    public AppointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // isEdit is set only after bitmap has been assigned, so this check also keeps drawBitmap
        // from running with no bitmap.
        if (!isEdit) return;

        float pointArray[] = new float[] { 0, 0 };
        allMatrix.mapPoints(pointArray);

        // With a 40x60 icon and the anchor at (100,200), the icon is drawn at (80,140), so its
        // bottom-center rests on the point; width / 2 uses integer division.
        float x = pointArray[0] - width / 2;
        float y = pointArray[1] - height;

        canvas.drawBitmap(bitmap, x, y, null);
    }

    public void addPoint(float x, float y, boolean anim, final float preSize) {
        Bitmap icon = StateMapManager.getInstance().getAppointIcon();
        // With no icon available the call returns early and leaves any earlier marker as it was.
        if (icon == null) return;
        bitmap = icon;
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        outerMatrix.reset();
        mPointF = new PointF();
        // Seeded with the map's current scale, so the next postScale scales by newScale / preSize
        // rather than by newScale.
        preScale = preSize;
        mPointF.x = x;
        mPointF.y = y;

        isEdit = true;

        // The animated path runs from (x,0) to (x,y), so the marker drops straight down onto its
        // point.
        if (anim) {
            Matrix start = new Matrix();
            start.setTranslate(mPointF.x, 0);
            Matrix end = new Matrix();
            end.setTranslate(mPointF.x, mPointF.y);
            MatrixAnimator animator = new MatrixAnimator(start, end);
            animator.setListener(new MatrixAnimator.AnimationListener() {

                @Override
                public void onAnimationUpdate(Matrix m) {
                    allMatrix.set(m);
                    invalidate();
                }

                @Override
                public void onAnimationEnd() {

                }
            });
            animator.start();
        } else {
            allMatrix.setTranslate(mPointF.x, mPointF.y);
            invalidate();
        }
    }

    /**
     * Animates allMatrix from its current value to itself followed by m; outerMatrix is left
     * alone, so getCurrentPoint does not reflect m.
     */
    public void reset(Matrix m) {
        Matrix cur = new Matrix();
        cur.set(allMatrix);
        cur.postConcat(m);

        MatrixAnimator animator = new MatrixAnimator(allMatrix, cur);
        animator.setListener(new MatrixAnimator.AnimationListener() {

            @Override
            public void onAnimationUpdate(Matrix matrix) {
                allMatrix.set(matrix);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // After the animation, the next postScale measures its ratio from 1.
                preScale = 1f;
            }
        });
        animator.start();
    }

    @Override
    public void postTranslate(float dx, float dy) {
        allMatrix.postTranslate(dx, dy);
        // Both matrices get the same change, so what is drawn and what getCurrentPoint reports
        // stay in step.
        outerMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public void postScale(float newScale, PointF mid) {
        allMatrix.postScale(newScale / preScale, newScale / preScale, mid.x,
                mid.y);
        outerMatrix.postScale(newScale / preScale, newScale / preScale,
                mid.x, mid.y);
        preScale = newScale;
        invalidate();
    }

    public void remove() {
        isEdit = false;
        allMatrix.reset();
        outerMatrix.reset();
        mPointF = null;
        invalidate();
    }

    /**
     * Maps the stored point through outerMatrix; for example, (100,200) after a pan of (10,-5)
     * gives (110,195). Returns null before the first addPoint and after remove.
     */
    public PointF getCurrentPoint() {
        if (mPointF == null) return null;
        float[] point = new float[] {mPointF.x, mPointF.y};
        outerMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }


}
