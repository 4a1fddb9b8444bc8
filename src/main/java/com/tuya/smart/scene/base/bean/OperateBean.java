package com.tuya.smart.scene.base.bean;

/**
 * One choice of an enum function: its text, its value, and whether it is the chosen one.
 */
public class OperateBean {
    public Object key;
    private String title;
    private boolean choose;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
