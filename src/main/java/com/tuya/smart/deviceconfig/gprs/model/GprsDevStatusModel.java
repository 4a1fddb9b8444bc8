/*
 * Points each button, help and icon getter of the base status model at the GPRS fields of the
 * inherited mDeviceTypeConfigBean. This lets the GPRS screen reuse the base screen with GPRS
 * wording, help link and tip icon.
 */
package com.tuya.smart.deviceconfig.gprs.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GprsDevStatusModel extends DeviceStatusModel {

    public GprsDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getGprsAddBtText();
    }

    @Override
    public String getAddBtText() {
        // The add-button text getter returns the GPRS tip text, while getAddBtTextNext returns the
        // GPRS button text.
        return mDeviceTypeConfigBean.getGprsTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getGprsHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getGprsHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getGprsTipIconUrl();
    }

    /**
     * Returns null instead of a config bean, so a caller of getData on this model gets no data.
     */
    @Override
    public DeviceTypeConfigBean getData() {
        return null;
    }
}
