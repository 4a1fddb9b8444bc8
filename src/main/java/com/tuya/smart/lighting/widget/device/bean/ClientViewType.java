package com.tuya.smart.lighting.widget.device.bean;

/**
 * 显示类型，区分设备显示类型
 */
public enum ClientViewType {
    /**
     * 设备
     */
    DEVICE,
    /**
     * 用户自定义显示
     */
    USER_DEFINED;

}
