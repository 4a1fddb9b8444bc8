/*
 * Maps a bitmap's four corners through a matrix, giving view coordinates as x,y pairs in the order
 * top-left, top-right, bottom-left, bottom-right.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class PointUtils {

    public static float[] getBitmapPoints(Bitmap src, Matrix matrix) {
        float[] dst = new float[8];
        final int width = src.getWidth();
        final int height = src.getHeight();
        float[] pointMatrix = {0f, 0f, width, 0f, 0f, height, width, height};
        matrix.mapPoints(dst, pointMatrix);
        return dst;
    }
}
