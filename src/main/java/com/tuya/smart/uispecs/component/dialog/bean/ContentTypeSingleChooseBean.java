package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * Single-choice body: the option texts and the index chosen (-1 for none).
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {

    private String[] items;
    private int chooseItem = -1;

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public int getChooseItem() {
        return chooseItem;
    }

    public void setChooseItem(int chooseItem) {
        this.chooseItem = chooseItem;
    }
}
