/*
 * Draws one virtual wall as a dashed segment between a start point and an end point kept in view
 * coordinates. While the wall is in edit mode it also shows a delete icon at the start and a
 * resize icon at the end. Touch input is accepted only in one app state and can create the
 * segment, drag its end, move it whole or delete it, tracked by drawMode; a finished gesture
 * reaches the DONE mode the parent layout checks. Pan, zoom and reset from the map rewrite the
 * endpoints through a reusable Matrix rather than a canvas transform, so drawing and hit-testing
 * both use the mapped values.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.manager.StateMapManager;
import com.tuya.smart.panel.reactnative.utils.SizeUtils;
import com.tuya.smart.panel.reactnative.view.actionicon.ActionIcon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟墙 可移动 可编辑 可删除
 */
public class VirtualWallView extends AppCompatImageView {
    public final static String TAG = VirtualWallView.class.getSimpleName();

    private String color;

    private ActionIcon deleteIcon;
    private ActionIcon zoomIcon;
    private OnVirtualActionListener listener;
    /**
     * One of the Mode constants; it starts at 0, which is NONE, so a new wall waits for its first
     * touch.
     */
    private int drawMode;

    private Path mLinePath;
    private Paint mPaint;
    /**
     * Never drawn with; it only widens the line into an area for hit-testing.
     */
    private Paint judgePaint;

    /**
     * Starts true, so a new wall shows its icons once drawn; loaded walls switch this off.
     */
    private boolean isEdit = true;

    /**
     * 线段起点和终点坐标
     */
    float lineStartX;
    float lineStartY;
    float lineEndX;
    float lineEndY;

    /**
     * Last touch position, used as the origin for each drag step.
     */
    float downX;
    float downY;
    /**
     * Cumulative zoom factor last applied, so scale can turn a new total into a step.
     */
    float preScale = 1;

    private float mPathWidth;

    /**
     * Scratch matrix overwritten by each tran or scale call.
     */
    Matrix matrix = new Matrix();

    public VirtualWallView(Context context) {
        this(context, null);
    }

    public VirtualWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePath = new Path();

        mPaint = new Paint();
        mPathWidth = SizeUtils.dip2px(getContext(), 1f);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        // Default color, replaced when setColor runs.
        mPaint.setColor(Color.parseColor("#F5A623"));
        // Dashes 20 px long with 10 px gaps.
        mPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 20, 10}, 0));

        judgePaint = new Paint();
        judgePaint.setStyle(Paint.Style.STROKE);
        // A 100 px stroke makes downInLine accept touches up to about 50 px either side of the
        // line.
        float judgePathWidth = 100;
        judgePaint.setStrokeWidth(judgePathWidth);

        zoomIcon = new ActionIcon(getContext());
        zoomIcon.setSrcIcon(R.drawable.panel_sticker_resize);

        deleteIcon = new ActionIcon(getContext());
        deleteIcon.setSrcIcon(R.drawable.panel_sticker_remove);
    }

    /**
     * Marks the wall DONE so it no longer counts as unfinished; null points leave it unchanged.
     */
    public void setStartAndEnd(PointF start, PointF end) {
        if (start == null || end == null) {
            L.w(TAG, "setStartAndEnd start or end point is null");
            return;
        }

        this.lineStartX = start.x;
        this.lineStartY = start.y;
        this.lineEndX = end.x;
        this.lineEndY = end.y;
        this.drawMode = Mode.DONE;
    }

    /**
     * A segment shorter than 5 px on both axes is not drawn at all, icons included; start
     * (100,100) and end (103,98) give dx 3, dy 2, so nothing is drawn, and a new wall at all-zero
     * coordinates is likewise invisible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Math.abs(lineStartX - lineEndX) < 5
                && Math.abs(lineStartY - lineEndY) < 5) {
            L.w(TAG, "onDraw  --- dx=" + Math.abs(lineStartX - lineEndX)
                    + " dy=" + Math.abs(lineStartY - lineEndY));
            return;
        }
        drawLine(canvas);
        drawIcon(canvas);
    }

    /**
     * Captures the endpoints once; each matrix the animator reports is applied to these copies,
     * not to the current values, so updates do not compound.
     */
    public void reset(Matrix matrix) {
        final float fstartX = lineStartX;
        final float fstartY = lineStartY;
        final float fendX = lineEndX;
        final float fendY = lineEndY;

        MatrixAnimator animator = new MatrixAnimator(new Matrix(), matrix);
        animator.setListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix ma) {
                float[] points = new float[]{fstartX, fstartY, fendX, fendY};
                L.i(TAG, "onAnimationUpdate " + ma.toShortString());
                ma.mapPoints(points);
                lineStartX = points[0];
                lineStartY = points[1];
                lineEndX = points[2];
                lineEndY = points[3];
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // Resets the zoom base so the next scale call measures from the reset state.
                preScale = 1;
            }
        });
        animator.start();
    }

    /**
     * setTranslate replaces the matrix, so each point just gains (dx, dy); (10,20) with dx 5 and
     * dy -3 becomes (15,17).
     */
    public void tran(float dx, float dy) {
        matrix.setTranslate(dx, dy);
        float[] points = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(points);
        lineStartX = points[0];
        lineStartY = points[1];
        lineEndX = points[2];
        lineEndY = points[3];

        invalidate();
    }

    public void scale(float scal, PointF mid) {
        if (mLinePath == null) {
            return;
        }

        // scal is a total factor, and dividing by the last one gives this step: with preScale 2
        // and scal 3 the step is 1.5 about mid, after which preScale is 3.
        float x = scal / preScale;
        matrix.setScale(x, x, mid.x, mid.y);

        float[] points = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(points);
        lineStartX = points[0];
        lineStartY = points[1];
        lineEndX = points[2];
        lineEndY = points[3];

        preScale = scal;

        invalidate();
    }

    private void drawIcon(Canvas canvas) {
        if (!isEdit) {
            return;
        }
        // Icons sit on the endpoints, so their hit areas move with the line.
        deleteIcon.draw(canvas, lineStartX, lineStartY);
        zoomIcon.draw(canvas, lineEndX, lineEndY);
    }

    private void drawLine(Canvas canvas) {
        // Rebuilt each frame; downInLine hit-tests against the path from the latest draw.
        mLinePath = new Path();
        mLinePath.moveTo(lineStartX, lineStartY);
        mLinePath.lineTo(lineEndX, lineEndY);
        canvas.drawPath(mLinePath, mPaint);
    }

    public boolean downInLine(float x, float y) {
        if (mLinePath == null) {
            return false;
        }
        RectF rectF = new RectF();
        Path dest = new Path();
        // Outlines the 100 px stroke around the line, then clips a region to its bounds so
        // contains can test integer pixel coordinates.
        judgePaint.getFillPath(mLinePath, dest);
        dest.computeBounds(rectF, true);
        Region region = new Region();
        region.setPath(dest, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        L.w(TAG, "--downInLine----" + region.contains((int) x, (int) y));
        return region.contains((int) x, (int) y);
    }

    /**
     * No-op when the state is unchanged; postInvalidate requests the redraw without needing the UI
     * thread.
     */
    public void setEdit(boolean edit, boolean invalidate) {
        if (edit == isEdit) {
            return;
        }

        isEdit = edit;
        if (invalidate) {
            postInvalidate();
        }
        L.i(TAG, "setEdit edit=" + isEdit);
    }

    public void setColor(String color) {
        this.color = color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        mPaint.setColor(Color.parseColor(color));
    }

    /**
     * Returns false for an ACTION_DOWN that misses the icons and the line on a wall that is not
     * blank, so the gesture goes to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // only handled while the virtual wall state is active
        if (StateMapManager.getInstance().getState() != 4) {
            return false;
        }

        boolean ret = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Delete is checked before the other hit tests; onDelete fires only while editing,
                // and the early return skips onEdit.
                if (deleteIcon.isInActionCheck(event)) { // 删除
                    if (listener != null && isEdit) {
                        listener.onDelete();
                    }
                    drawMode = Mode.DEL;
                    return true;
                }

                if (zoomIcon.isInActionCheck(event)) { // 缩放
                    // Resizing reuses line drawing: the start stays put and later moves set the
                    // end.
                    drawMode = Mode.LINE_ING;
                    return true;
                }

                if (downInLine(event.getX(), event.getY())) { // 移动
                    drawMode = Mode.TRAN;
                    return true;
                }

                // Only a blank wall starts a new line at the touch point.
                if (drawMode == Mode.NONE) { // 初始化
                    lineStartX = event.getX();
                    lineStartY = event.getY();
                    drawMode = Mode.LINE_ING;
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // NONE is included so a wall that dropped back under 5 px keeps following the
                // finger.
                if (drawMode == Mode.LINE_ING || drawMode == Mode.NONE) {
                    lineEndX = event.getX();
                    lineEndY = event.getY();
                    // If both axes span under 5px, the mode drops to NONE and no redraw is
                    // requested.
                    if (Math.abs(lineStartX - lineEndX) < 5
                            && Math.abs(lineStartY - lineEndY) < 5) {
                        drawMode = Mode.NONE;
                        L.w(TAG, "ACTION_MOVE  too nearly--- so reset NONE");
                    } else {
                        drawMode = Mode.LINE_ING;
                        invalidate();
                    }
                } else if (drawMode == Mode.TRAN) { // 移动
                    // Adds the step since the last event to both endpoints, then makes this event
                    // the new origin.
                    lineStartX += event.getX() - downX;
                    lineStartY += event.getY() - downY;
                    lineEndX += event.getX() - downX;
                    lineEndY += event.getY() - downY;

                    downX = event.getX();
                    downY = event.getY();
                    invalidate();
                }
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap that never spanned 5 px leaves the wall NONE, still blank and drawable; a
                // deleted wall stays DEL.
                if (drawMode != Mode.NONE && drawMode != Mode.DEL) {
                    drawMode = Mode.DONE;
                }
                ret = true;
                break;
            default:
                ret = true;
                break;
        }
        // Every handled move, up or other action reports this wall to the listener as edited,
        // which selects it and clears the others.
        if (ret && listener != null) {
            listener.onEdit(this);
        }

        return ret;
    }

    /**
     * Copies of the endpoints as exactly two points, start first.
     */
    public List<PointF> getStartAndEndPoint() {
        List<PointF> wallPoint = new ArrayList<>();
        wallPoint.add(new PointF(lineStartX, lineStartY));
        wallPoint.add(new PointF(lineEndX, lineEndY));
        return wallPoint;
    }

    public void setOnActionListener(OnVirtualActionListener listener) {
        this.listener = listener;
    }

    /**
     * Int constants for drawMode, retained only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int DEL = 5;
        int NONE = 0;
        int LINE_ING = 2;
        int TRAN = 3;
        int DONE = 4;
    }

    /**
     * The layout reads this to refuse a new wall while one is not DONE.
     */
    public int getDrawMode() {
        return drawMode;
    }

    /**
     * Sets the zoom base so the first scale call steps from it.
     */
    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }
}
