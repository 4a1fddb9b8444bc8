/*
 * Supplies the button texts, help URL and tip icon URL for the status page by reading the Zigsub
 * fields of the config bean inherited from DeviceStatusModel. DeviceGWSubConfigPresenter picks
 * this model when the first link mode is 3.
 */
package com.tuya.smart.deviceconfig.sub.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class GWChildDevStatusModel extends DeviceStatusModel {

    public GWChildDevStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getZigsubAddBtText();
    }

    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getZigsubTip();
    }

    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getZigsubHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getZigsubHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getZigsubTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }

}
