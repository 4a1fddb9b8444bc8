package com.tuya.smart.lighting.widget.device.view;

/**
 * Device operation callbacks, each keyed by device id.
 */
public interface OnDevOperateListener {

    /**
     * 选中设备
     *
     * @param devID
     */

    void onDevClick(String devID);

    /**
     * 点击设备开关
     *
     * @param devID
     * @param isSelected
     */
    void onSwitchClick(String devID, boolean isSelected);


    void onDevNameChanged(String devID, String name);
}
