/*
 * Carries a single-value picker's settings: range min..max, step, scale, current value, first, and
 * a unit text. step starts at 1, the other ints at 0 and unit at null.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Single-value picker body: raw values from min to max in steps, shown divided by 10^scale.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {

    private int min;
    private int max;
    /**
     * Defaults to 1, so an unset step still moves one raw unit at a time.
     */
    private int step = 1;
    /**
     * Exponent of the display divisor: raw 255 shows as 25.5 with scale 1 and as 255 with scale 0.
     */
    private int scale;
    private int current;
    private int first;
    private String unit;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
