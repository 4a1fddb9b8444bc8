/*
 * Draws a cleaning path as a rounded, anti-aliased stroke. setPathList turns the point list into a
 * Path in origin-offset coordinates and keeps the list, so a later setOriginPoint can rebuild it.
 * On each draw that Path is mapped through the init matrix into a reusable second Path. Drawing is
 * skipped until an origin, a colour and a non-zero width are set.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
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
 * 清扫路径
 */
public class PathLayer extends LaserBaseLayer {
    //路径
    private Paint mPathPaint;
    private Path mPath,mTransformPath;
    private List<PointF> mPathList;
    private float mPathWidth;
    private String mPathColor;
    private static final int PATH_LAYER = 2;

    public PathLayer() {
        super(PATH_LAYER);
        PathEffect effects = new CornerPathEffect(50);
        mPathPaint = new Paint();
        mPath = new Path();
        mTransformPath = new Path();//变换后的path
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setAntiAlias(true);
        mPathPaint.setPathEffect(effects);
    }

    @Override
    public void draw(Canvas canvas, Matrix init, Matrix matrix) {
        //1 初始化  和 没有drawpath  不绘制路径
        if (!isInit()) {
            L.w(TAG, "Not init PathLayer draw nothing");
            return;
        }
        if (mPathColor == null || mPathWidth == 0) {
            L.w(TAG, "drawPath"+" pathWidth="+mPathWidth+" pathColor="+mPathColor);
            return;
        }
        // The configured width is multiplied by the scale that MatrixUtils reads from matrix, so
        // the stroke thickens as the map zooms while the geometry itself follows init.
        mPathPaint.setStrokeWidth(mPathWidth * MatrixUtils.getScaleX(matrix));
        canvas.save();
        mTransformPath.reset();
        mPath.transform(init,mTransformPath);
        canvas.drawPath(mTransformPath, mPathPaint);
        canvas.restore();
    }

    @Override
    public void setOriginPoint(PointF originPoint) {
        super.setOriginPoint(originPoint);
        //重新初始化原点  需要重新计算路径点
        setPathList(mPathList);
    }

    /**
     * @param pathList 路径
     */
    public void setPathList(List<PointF> pathList) {
        mPathList = pathList;
        // The path is cleared before the origin check, so it stays empty when there is no origin
        // or the list is null or empty; the list is still kept for the rebuild in setOriginPoint.
        mPath.reset();
        if (!isInit()) {
            L.w(TAG,"setPathList  not  init ");
            return;
        }
        if (CollectionUtils.isEmpty(mPathList)) {
            return;
        }
        L.i(TAG, "setPathList is called = " + mPathList.size());
        for (int i = 0; i < mPathList.size(); i++) {
            if (i == 0) {
                // Each point is shifted by the origin: with origin (10, 20), points (0, 0) and (5,
                // 5) give a line from (10, 20) to (15, 25). setLastPoint on the freshly reset path
                // sets the start point.
                mPath.setLastPoint(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
            } else {
                mPath.lineTo(mPathList.get(i).x + getOriginPoint().x, mPathList.get(i).y + getOriginPoint().y);
            }
        }
    }

    /**
     * @param pathWidth path width
     */
    public void setPathWidth(float pathWidth) {
        mPathWidth = pathWidth;
        mPathPaint.setStrokeWidth(pathWidth);
    }

    public void setPathColor(String pathColor) {
        mPathColor = pathColor;
        mPathPaint.setColor(Color.parseColor(mPathColor.trim()));
    }
}
