/*
 * Supplies the shared device-status screen with the Wc variants of the button texts, help link and
 * tip icon, all read from the inherited mDeviceTypeConfigBean.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class WNDevStatusModel extends DeviceStatusModel {
    public WNDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getWcAddBtText();
    }

    @Override
    public String getAddBtText() {
        // The add-button text getter returns the Wc tip, while getAddBtTextNext returns the Wc
        // add-button text.
        return mDeviceTypeConfigBean.getWcTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getWcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getWcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getWcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
