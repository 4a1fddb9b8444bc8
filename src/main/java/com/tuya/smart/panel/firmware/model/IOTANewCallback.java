package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IOTANewCallback {

    /**
     * The screen of a firmware upgrade.
     */
    interface IOTANewView {
        void onSuccess(int otaType);

        void onFailed(int otaType, String error, String errorCode);

        void onProgress(int otaType, int progress);

        /**
         * The firmware of each module; hasUpdate tells whether they are upgrades or current versions.
         */
        void showOTAInfo(List<UpgradeInfoBean> list, boolean hasUpdate);

        void onUpdating(List<UpgradeInfoBean> list);

        void onCheckInfoFailed(String errorCode, String error);
    }
}
