package com.tuya.smart.panel.reactnative.view.pointMap;

/**
 * Where the marker of a point map is.
 */
public class MarkerInfo {

    private final float x;
    private final float y;

    public MarkerInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
