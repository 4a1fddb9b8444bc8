package com.tuya.smart.panel.newota.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/** Receives a device's upgrade info as its OTA model fetched it. */
public interface IUpdateInfoParse {
    void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeans);

    void onError(String code, String error);
}
