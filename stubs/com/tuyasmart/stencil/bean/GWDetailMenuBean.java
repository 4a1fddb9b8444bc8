// Stand-in for the stencil's web panel menu item (com.tuyasmart.stencil.bean.GWDetailMenuBean),
// as a page sets it for the title bar's right side.
package com.tuyasmart.stencil.bean;

public class GWDetailMenuBean {
    private String text;
    private String icon;
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
