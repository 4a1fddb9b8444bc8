/*
 * Draws one icon bitmap centred on the map point given by setCurrentPointPosition. The point is
 * offset by the shared origin and mapped through the init matrix, and the icon is then placed with
 * a plain translation, so it keeps its pixel size at every zoom. Nothing is drawn until an origin,
 * a position and an icon are all set.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.smart.android.common.utils.L;

public class CurrentPointLayer extends LaserBaseLayer {

    private static final int CURRENT_LAYER = 4;
    private PointF currentPoint;
    private Bitmap currentPointIcon;

    public CurrentPointLayer() {
        super(CURRENT_LAYER);
    }

    @Override
    public void draw(Canvas canvas, Matrix init, Matrix matrix) {
        if (!isInit()){
            return;
        }
        if (currentPointIcon == null || currentPoint == null) {
            L.w(TAG,"drawCurrentPoint  or currentPointIcon or x y 0");
            return;
        }

        canvas.save();
        float[] floats = {currentPoint.x + getOriginPoint().x, currentPoint.y + getOriginPoint().y};
        init.mapPoints(floats);

        // Integer halves of the icon size centre it on the mapped point; a 40x30 icon mapped to
        // (100, 200) gets its top-left corner at (80, 185).
        float dx = floats[0] - currentPointIcon.getWidth() / 2;
        float dy = floats[1] - currentPointIcon.getHeight() / 2;

        //当前位置图标不需要矩阵变换
        Matrix pointMatrix = new Matrix();
        pointMatrix.postTranslate(dx, dy);

        canvas.drawBitmap(currentPointIcon, pointMatrix, null);
        canvas.restore();

    }

    public void setCurrentPointPosition(PointF currentPoint) {
        this.currentPoint = currentPoint;
    }

    //当前位置点的图标
    public void setCurrentPointIcon(Bitmap currentPointIcon) {
        this.currentPointIcon = currentPointIcon;
    }

    @Override
    public void release() {
        if (currentPointIcon != null && !currentPointIcon.isRecycled()) {
            currentPointIcon.recycle();
            currentPointIcon = null;
        }
    }
}
