package com.tuya.smart.uispec.list.plug.text.icontitle;

import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextBean;

/**
 * A tappable text row with an icon, from an http(s) url or else a local drawable.
 */
public class IconTitleBean extends ClickableTextBean {

    private String iconUrl;
    private int iconResId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
