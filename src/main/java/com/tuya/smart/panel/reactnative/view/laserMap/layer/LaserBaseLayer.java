/*
 * Base for the map layers: holds the origin point that subclasses add to their own coordinates,
 * and an integer level that each subclass constructor fixes.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class LaserBaseLayer {
    private PointF originPoint;
    private int level;
    public static final String TAG = "LaserMapView";

    public PointF getOriginPoint() {
        return originPoint;
    }

    public void setOriginPoint(PointF originPoint) {
        this.originPoint = originPoint;
    }

    public LaserBaseLayer(int level) {
        this.level = level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * A layer counts as initialised once an origin has been set; layers that offset their points
     * by the origin check this before building or drawing.
     */
    protected boolean isInit(){
        return originPoint!=null;
    }

    /**
     * 绘制内容
     *
     * @param canvas           canvas
     * @param init             初始化 重置图像 基于原点位置
     * @param matrix           图形的变换
     */
    public abstract void draw(Canvas canvas, Matrix init, Matrix matrix);

    /**
     * 释放图层资源
     */
    public void release() {

    }
}
