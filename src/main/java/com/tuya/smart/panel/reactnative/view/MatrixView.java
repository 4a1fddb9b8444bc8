package com.tuya.smart.panel.reactnative.view;

import android.graphics.PointF;

/**
 * A layer of the map that pans and zooms with it.
 */
public interface MatrixView {

    void postTranslate(float dx, float dy);

    void postScale(float scale, PointF mid);
}
