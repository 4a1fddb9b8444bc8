/*
 * Draws a planned path as a dashed, rounded stroke. The point list is turned into a Path in
 * origin-offset coordinates and kept, so setOriginPoint can rebuild it. Each draw maps that Path
 * through init into a second Path and scales the stroke width by the matrix scale. Nothing is
 * drawn until an origin, a colour and a non-zero width are set.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.utils.CollectionUtils;
import com.tuya.smart.panel.reactnative.view.laserMap.MatrixUtils;

import java.util.List;

/**
 * 规划路径
 */
public class PlanPathLayer extends LaserBaseLayer {
    private float planPathWidth;
    private List<PointF> planList;
    private Path mPlanPath, mTransformPath;
    private Paint planPathPaint;
    private String planPathColor;
    private static final int PLAN_PATH_LEAVE = 1;

    public PlanPathLayer() {
        super(PLAN_PATH_LEAVE);
        PathEffect effects = new CornerPathEffect(50);
        //设置路径为虚线
        DashPathEffect dash = new DashPathEffect(new float[]{10, 5, 10, 5}, 0);
        planPathPaint = new Paint();
        planPathPaint.setStyle(Paint.Style.STROKE);
        planPathPaint.setAntiAlias(true);
        // ComposePathEffect applies the corner rounding first and then lays the pattern of
        // 10-pixel dashes and 5-pixel gaps over the rounded outline.
        planPathPaint.setPathEffect(new ComposePathEffect(dash, effects));
        mPlanPath = new Path();
        mTransformPath = new Path();
    }


    @Override
    public void draw(Canvas canvas, Matrix init, Matrix matrix) {
        if (!isInit()) {
            return;
        }

        if (planPathColor == null || planPathWidth == 0) {
            return;
        }
        planPathPaint.setStrokeWidth(planPathWidth * MatrixUtils.getScaleX(matrix));
        canvas.save();
        mPlanPath.transform(init,mTransformPath);
        canvas.drawPath(mTransformPath , planPathPaint);
        canvas.restore();
    }

    @Override
    public void setOriginPoint(PointF originPoint) {
        super.setOriginPoint(originPoint);
        // The points are stored with the origin already added, so a new origin means rebuilding
        // the path from the kept list.
        setPlanPathList(planList);
    }

    public void setPlanPathList(List<PointF> planList) {
        this.planList = planList;
        // The path is reset before the origin check, so it stays empty when no origin is set or
        // the list is null or empty; the list is still kept for a later rebuild.
        mPlanPath.reset();
        if (!isInit()) {
            L.w(TAG, "setPlanPathList  not  init ");
            return;
        }
        if (CollectionUtils.isEmpty(this.planList)) {
            return;
        }
        L.i(TAG, "setPlanPathList is called = " + this.planList.size());
        for (int i = 0; i < this.planList.size(); i++) {
            if (i == 0) {
                // setLastPoint on the reset path fixes the start point, and each later point adds
                // a straight segment; every point is shifted by the origin.
                mPlanPath.setLastPoint(this.planList.get(i).x + getOriginPoint().x, this.planList.get(i).y + getOriginPoint().y);
            } else {
                mPlanPath.lineTo(this.planList.get(i).x + getOriginPoint().x, this.planList.get(i).y + getOriginPoint().y);
            }
        }
    }

    public void setPlanPathColor(String planPathColor) {
        this.planPathColor = planPathColor;
        planPathPaint.setColor(Color.parseColor(planPathColor.trim()));
    }

    public void setPlanPathWidth(float planPathWidth) {
        // draw overwrites this stroke width with the stored width times the zoom scale, and a
        // width of 0 turns drawing off.
        this.planPathWidth = planPathWidth;
        planPathPaint.setStrokeWidth(planPathWidth);
    }

}
