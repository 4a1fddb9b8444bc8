/*
 * Carries a light page's starting values and ranges for ContentLightManager; all three arrays
 * start null, which that manager treats as zeros.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Light body: the current colour or white setting and the ranges of its values.
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {

    /**
     * Colour types read this as {hue, saturation, value}, white types as {brightness,
     * temperature}.
     */
    private float[] colorCurrent;
    private int[] colorMax;
    private int[] colorMin;

    public float[] getColorCurrent() {
        return colorCurrent;
    }

    public void setColorCurrent(float[] colorCurrent) {
        this.colorCurrent = colorCurrent;
    }

    public int[] getColorMax() {
        return colorMax;
    }

    public void setColorMax(int[] colorMax) {
        this.colorMax = colorMax;
    }

    public int[] getColorMin() {
        return colorMin;
    }

    public void setColorMin(int[] colorMin) {
        this.colorMin = colorMin;
    }
}
