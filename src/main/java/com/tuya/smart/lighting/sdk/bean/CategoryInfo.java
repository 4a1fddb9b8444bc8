package com.tuya.smart.lighting.sdk.bean;

/**
 * One device category of an area: its code, name, icon and how many devices it holds.
 */
public class CategoryInfo {
    private String category;
    private String name;
    private String iconUrl;
    private int amount;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
