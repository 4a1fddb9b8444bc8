package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a light body hands back: the picked colour as HSV floats (pointHSV) and as integer HSV
 * values (valueHSV), and the white brightness and temperature.
 */
public class ContentTypeLightBackBean {

    private float[] pointHSV;
    private int[] valueHSV;
    private int brightness;
    private int temp;

    public float[] getPointHSV() {
        return pointHSV;
    }

    public void setPointHSV(float[] pointHSV) {
        this.pointHSV = pointHSV;
    }

    public int[] getValueHSV() {
        return valueHSV;
    }

    public void setValueHSV(int[] valueHSV) {
        this.valueHSV = valueHSV;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }
}
