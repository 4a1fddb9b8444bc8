/*
 * Draws the base icon at the position given by setPilePosition. The position is offset by the
 * shared origin and mapped through init, while the icon itself is only translated and never
 * scaled. Drawing needs an origin, a position and an icon.
 */
package com.tuya.smart.panel.reactnative.view.laserMap.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.smart.android.common.utils.L;

/**
 * 基地图标
 */
public class PileLayer extends LaserBaseLayer {
    private PointF pilePointF;
    private Bitmap pileIcon;
    private static final int PILE_LAYER_LEVEL = 5;

    public PileLayer() {
        super(PILE_LAYER_LEVEL);
    }

    @Override
    public void draw(Canvas canvas, Matrix init, Matrix matrix) {
        if (!isInit()) {
            L.w(TAG, "Not init PileLayer draw nothing");
            return;
        }
        if (pilePointF == null || pileIcon == null) {
            L.w(TAG, "pilePointF or Icon null  PileLayer draw nothing");
            return;
        }

        canvas.save();
        float[] floats={pilePointF.x + getOriginPoint().x, pilePointF.y + getOriginPoint().y};
        init.mapPoints(floats);
        // The icon is centred on the mapped point using integer halves of its size, so a
        // 41-pixel-wide icon is shifted left by 20.
        float dx = floats[0] - pileIcon.getWidth()/ 2;
        float dy = floats[1] - pileIcon.getHeight()/2;

        //pile图标不需要矩阵变换
        Matrix pointMatrix = new Matrix();
        pointMatrix.postTranslate(dx, dy);
        canvas.drawBitmap(pileIcon, pointMatrix, null);
        canvas.restore();
    }

    public void setPileIcon(Bitmap bitmap) {
        pileIcon = bitmap;
    }

    public void setPilePosition(PointF pilePointF) {
        this.pilePointF = pilePointF;
    }

    @Override
    public void release() {
        // Recycles the bitmap passed to setPileIcon, so the caller must not reuse it after
        // release.
        if (pileIcon != null && !pileIcon.isRecycled()) {
            pileIcon.recycle();
            pileIcon = null;
        }
    }
}
