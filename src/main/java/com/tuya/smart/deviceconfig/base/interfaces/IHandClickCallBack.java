package com.tuya.smart.deviceconfig.base.interfaces;

import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;

/**
 * Taps on the catalogue: a category on the left, a device type on the right.
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(DeviceTypeBean bean);
}
