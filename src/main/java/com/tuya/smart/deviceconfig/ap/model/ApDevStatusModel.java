/*
 * Supplies the AP-mode texts, help link and tip icon URL for the device-add status screen. Each
 * getter reads the AP-specific field of the inherited mDeviceTypeConfigBean, and getData hands out
 * that same bean.
 */
package com.tuya.smart.deviceconfig.ap.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

/**
 * 配网状态
 */
public class ApDevStatusModel extends DeviceStatusModel {

    public ApDevStatusModel(Context context) {
        super(context);
    }

    /**
     * Returns the AP add-button text, while getAddBtText below returns the AP tip text instead.
     */
    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getApAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getApTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getApHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
