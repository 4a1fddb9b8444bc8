/*
 * Holds the base map bitmap and draws it through the init matrix with an anti-aliased paint.
 * Unlike the other layers it does not need an origin point, and it skips drawing only while no
 * bitmap is set.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tuya.smart.android.common.utils.L;

/**
 * 地图
 */
public class MapLayer extends LaserBaseLayer {
    private static final int MAP_LEVEL = 0;
    private Paint mMapPaint;
    private Bitmap laserMapBitmap;

    public MapLayer() {
        super(MAP_LEVEL);
        mMapPaint = new Paint();
        mMapPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas, Matrix init, Matrix matrix) {
        if (laserMapBitmap == null) {
            L.w(TAG,"MapLayer draw laserMapBitmap is null");
            return;
        }
        canvas.save();
        canvas.drawBitmap(laserMapBitmap, init, mMapPaint);
        canvas.restore();
    }

    public void setBitmap(Bitmap laserMapBitmap) {
        this.laserMapBitmap = laserMapBitmap;
    }

    /**
     * Recycles the very bitmap handed to setBitmap, so the caller must not draw that bitmap
     * anywhere after release.
     */
    @Override
    public void release() {
        if (laserMapBitmap != null && !laserMapBitmap.isRecycled()) {
            laserMapBitmap.recycle();
            laserMapBitmap = null;
        }
    }

}
