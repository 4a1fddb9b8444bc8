/*
 * Lists three display modes: choose, paged delete and paged display.
 */
package com.tuya.smart.lighting.widget.device.bean;

public enum Mode {
    /**
     * 选择模式
     */
    CHOOSE,
    /**
     * 普通翻页删除模式
     */
    NORMAL_DELETE,
    /**
     * 普通翻页显示模式
     */
    NORMAL_SHOWN;
}
