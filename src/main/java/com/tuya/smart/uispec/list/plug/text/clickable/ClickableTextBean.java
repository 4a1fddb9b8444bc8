package com.tuya.smart.uispec.list.plug.text.clickable;

/**
 * A tappable text row, with an unread dot when there is something new behind it.
 */
public class ClickableTextBean {

    private String text;
    private boolean hasNew;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean hasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
