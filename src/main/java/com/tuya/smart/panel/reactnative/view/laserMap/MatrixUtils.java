/*
 * Reads the horizontal scale entry of a matrix, giving 1 when the matrix is null.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.graphics.Matrix;

public class MatrixUtils {
    public static float getScaleX(Matrix matrix) {
        if (matrix == null) {
            return 1;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
