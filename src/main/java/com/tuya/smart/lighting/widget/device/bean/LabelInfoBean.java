package com.tuya.smart.lighting.widget.device.bean;

/**
 * A label filter on offer in a category page and the number of items carrying it.
 */
public class LabelInfoBean {

    private Label label;
    private int count;

    public LabelInfoBean(Label label, int count) {
        this.label = label;
        this.count = count;
    }

    public Label getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
