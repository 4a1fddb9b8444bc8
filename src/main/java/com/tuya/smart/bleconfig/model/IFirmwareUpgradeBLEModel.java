package com.tuya.smart.bleconfig.model;

import com.tuya.smart.bleconfig.bean.BLEUpgradeBean;

public interface IFirmwareUpgradeBLEModel {
    /** Asks the cloud for the device's firmware; answers 1001 (BLEUpgradeInfoBean) or 1002. */
    void bleFirmwareUpgradeCheck(String uuid, String productId);

    /** Downloads and checks one package; answers 1004 ("version#path") or 1003. */
    void downloadUpgradePackage(BLEUpgradeBean info);

    void onDestroy();
}
