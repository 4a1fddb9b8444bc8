/*
 * Carries a seek bar page's settings: raw range min..max, step, display scale, current value,
 * first, a unit text, the bar style in type, and the icons for its two buttons. step starts at 1,
 * the other ints at 0, and unit and icons at null.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Seek bar body. type is one of ContentProgressManager's PROGRESS_TYPE_* values; iconResourceId
 * holds the delete and add icons, in that order.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {

    private int min;
    private int max;
    /**
     * Defaults to 1, so an unset step moves one raw unit at a time.
     */
    private int step = 1;
    /**
     * Raw values are shown divided by 10^scale, so current 2550 with scale 2 shows as 25.50.
     */
    private int scale;
    private int current;
    private int first;
    private int type;
    private String unit;
    private int[] iconResourceId;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int[] getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int[] iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}
