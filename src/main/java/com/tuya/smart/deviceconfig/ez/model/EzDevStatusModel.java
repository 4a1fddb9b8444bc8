/*
 * Answers the base status-model getters with the EZ fields of the inherited mDeviceTypeConfigBean:
 * the next-button text, the button text, the help text and help link, and the tip icon URL.
 */
package com.tuya.smart.deviceconfig.ez.model;

import android.content.Context;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.deviceconfig.base.model.DeviceStatusModel;

public class EzDevStatusModel extends DeviceStatusModel {

    public EzDevStatusModel(Context context) {
        super(context);
    }

    /**
     * @return 下一步按钮文字
     */
    @Override
    public String getAddBtTextNext() {
        return mDeviceTypeConfigBean.getEzAddBtText();
    }

    /**
     * @return 按钮文字
     */
    @Override
    public String getAddBtText() {
        return mDeviceTypeConfigBean.getEzTip();
    }

    /**
     * @return 帮助文字
     */
    @Override
    public String getHelpBtText() {
        return mDeviceTypeConfigBean.getEzHelpBtText();

    }

    /**
     * @return 帮助跳转地址
     */
    @Override
    public String getHelpUrl() {
        return mDeviceTypeConfigBean.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return mDeviceTypeConfigBean.getEzTipIconUrl();
    }

    /**
     * Returns the shared bean itself, not a copy, so callers can also read non-EZ fields such as
     * the AP help URL.
     */
    @Override
    public DeviceTypeConfigBean getData() {
        return mDeviceTypeConfigBean;
    }
}
