package com.tuya.com.personal_setting.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings screen: its rows, and the push switch as the model last reported it.
 */
public interface ISettingView {
    void updateItems(List<MenuBean> items);

    void updateBtnStatus(boolean pushOn);
}
