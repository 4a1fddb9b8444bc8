package com.tuya.smart.deviceconfig.base.model.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeConfigBean;

/**
 * The guide texts of the device type being paired, for one link mode.
 */
public interface IDeviceStatusModel {
    String getAddBtTextNext();

    String getAddBtText();

    String getHelpBtText();

    String getHelpUrl();

    String getTipIconUrl();

    DeviceTypeConfigBean getData();
}
