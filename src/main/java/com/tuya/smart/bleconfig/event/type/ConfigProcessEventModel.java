/*
 * Event payload for the outcome of one device configuration attempt, built by EventSender and read
 * by event-bus subscribers. All fields are set once in the constructor and only exposed through
 * getters. generate converts the integer status used by callers into the CONFIG_STATUS enum.
 */
package com.tuya.smart.bleconfig.event.type;

import com.tuya.smart.android.ble.api.ConfigErrorBean;

public class ConfigProcessEventModel {

    private CONFIG_STATUS mConfigStatus;
    private ConfigErrorBean errorBean;
    private String mCode;
    private String mMsg;
    private String mUUID;
    private String mDevId;
    private String deviceName;

    public ConfigErrorBean getErrorBean() {
        return errorBean;
    }

    public ConfigProcessEventModel(String devId, String uuid, String name, CONFIG_STATUS mConfigStatus, String code, String msg,
                                   ConfigErrorBean errorBean) {
        this.mConfigStatus = mConfigStatus;
        this.mMsg = msg;
        this.mCode = code;
        this.errorBean = errorBean;
        this.mUUID = uuid;
        this.mDevId = devId;
        this.deviceName = name;
    }

    /**
     * Anything other than SUCCESS's status maps to FAIL. For example, 1 gives SUCCESS, while 2, 0
     * or -1 all give FAIL.
     */
    public static CONFIG_STATUS generate(int mConfigStatus) {
        if (mConfigStatus == CONFIG_STATUS.SUCCESS.getStatus()) {
            return CONFIG_STATUS.SUCCESS;
        }

        return CONFIG_STATUS.FAIL;
    }

    public CONFIG_STATUS getConfigStatus() {
        return mConfigStatus;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getDevId() {
        return mDevId;
    }

    public String getDeviceName() {
        return  deviceName;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The numbers are the integer codes that generate compares against: SUCCESS is 1 and FAIL is
     * 2.
     */
    public enum CONFIG_STATUS {
        SUCCESS(1),
        FAIL(2),
        ;

        int status;

        CONFIG_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    @Override
    public String toString() {
        // The code, device name and error bean are left out of this string.
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + mConfigStatus +
                ", mMsg='" + mMsg + '\'' +
                ", mUUID='" + mUUID + '\'' +
                ", mDevId='" + mDevId + '\'' +
                '}';
    }
}
