/*
 * Supplies the shared device-status screen with the Ez variants of the button texts, help link and
 * tip icon, all read from the inherited mDeviceTypeConfigBean.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GWDevStatusModel extends DeviceStatusModel{

    public GWDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getEzAddBtText();
    }

    @Override
    public String getAddBtText() {
        // The add-button text getter returns the Ez tip, while getAddBtTextNext returns the Ez
        // add-button text.
        return mDeviceTypeConfigBean.getEzTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
