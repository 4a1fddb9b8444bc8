package com.tuya.smart.lighting.widget.device.bean;

/**
 * Tab title of one category page: its shown name, device count and category type.
 */
public class CategoryUITitleBean {

    private String name;
    private int count;
    private String category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
