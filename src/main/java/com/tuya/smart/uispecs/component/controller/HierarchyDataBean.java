package com.tuya.smart.uispecs.component.controller;

/**
 * One row of a multi-choice list: name, icon, tick state, an optional right icon, whether it can
 * be chosen, and the caller's own object in tag. type 0 always loads the icon url, type 1 only
 * when there is one.
 */
public class HierarchyDataBean {

    private String name;
    private String iconUrl;
    private int type;
    private boolean checked;
    private boolean enable = true;
    private int rightIconResId;
    private Object tag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getRightIconResId() {
        return rightIconResId;
    }

    public void setRightIconResId(int rightIconResId) {
        this.rightIconResId = rightIconResId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
