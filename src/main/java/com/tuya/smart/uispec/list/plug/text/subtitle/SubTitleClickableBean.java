package com.tuya.smart.uispec.list.plug.text.subtitle;

import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;

/**
 * A tappable text row with a second line of text.
 */
public class SubTitleClickableBean extends ClickableTextBean {

    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
