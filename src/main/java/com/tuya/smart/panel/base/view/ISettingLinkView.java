package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.LinkInfoBean;

/**
 * A screen that edits what a device's dp is linked with.
 */
public interface ISettingLinkView {
    void updateData(LinkInfoBean linkInfo);
}
