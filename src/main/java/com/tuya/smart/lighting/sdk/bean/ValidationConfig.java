package com.tuya.smart.lighting.sdk.bean;

/**
 * Length rule of one input (project name, leader, mobile, address, area name): min..max
 * characters, both inclusive.
 */
public class ValidationConfig {
    private int min;
    private int max;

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
}
