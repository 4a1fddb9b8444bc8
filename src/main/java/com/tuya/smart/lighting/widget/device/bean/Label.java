package com.tuya.smart.lighting.widget.device.bean;

/**
 * 前端自定义标签
 */
public enum Label {
    /**
     * 未分组
     */
    UN_AREA,

    /**
     * 非法设备
     */
    ILLEGAL,

    /**
     * 主灯分组参考组丢失
     */
    MASTER_GROUP_LOST,


}
