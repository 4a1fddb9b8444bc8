// Stand-in for the stencil's menu row content (com.tuyasmart.stencil.bean.IMenuBean).
package com.tuyasmart.stencil.bean;

/**
 * Title and subtitle of a list row; subTitleColor -1 = the list's default colour, click = shows an arrow.
 */
public class IMenuBean {

    private String title;
    private String subTitle;
    private int subTitleColor = -1;
    private boolean click;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public boolean isClick() {
        return click;
    }

    /** The row's switch state; null = the row has no switch. */
    private Boolean switchChecked;

    public Boolean getSwitchChecked() {
        return switchChecked;
    }

    public void setSwitchChecked(Boolean switchChecked) {
        this.switchChecked = switchChecked;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
