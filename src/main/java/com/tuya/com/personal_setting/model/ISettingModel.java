package com.tuya.com.personal_setting.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings' data: rows, switches, cache, language and sign-out. Results reach the presenter's
 * handler: 909 rows ready, 6/5 push on/off, 4 signed out, 3 failed.
 */
public interface ISettingModel {
    void getBtnStatus();

    void requestData();

    List<MenuBean> getItemDataList();

    void switchPushStatus(boolean checked);

    void logout();

    void clearCache();

    /** The cache's size as a whole number followed by "KB" or "M". */
    String getCacheSize();

    String[] getLangs();

    int getLangIndex();

    void setLangIndex(int index);
}
