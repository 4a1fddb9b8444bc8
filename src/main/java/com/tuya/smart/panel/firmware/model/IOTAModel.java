/*
 * Declares the upgrade check, auto check, check result, start-now, start-timestamp and teardown
 * operations a firmware upgrade model provides.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IOTAModel {

    void updateCheck();

    void autoCheck();

    List<UpgradeInfoBean> getCheckResult();

    void otaNow();

    long getOTAStartTimeStamp();

    void clearOTAStartTimeStamp();

    void onDestroy();
}
