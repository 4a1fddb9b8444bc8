/*
 * Switch state with integer codes 0 for NONE, 1 for ON and 2 for OFF, plus a lookup from a code
 * back to its constant.
 */
package com.tuya.smart.lighting.widget.device.bean;

public enum SwitchStatus {
    /**
     * 无开关状态
     */
    NONE(0),

    /**
     * 打开
     */
    ON(1),

    /**
     * 关闭
     */
    OFF(2);

    SwitchStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private int value;

    /**
     * 无论输入的value值是什么，都返回一个有效的值，未匹配时返回NONE.
     */
    public static SwitchStatus tanslate(int value){
        // Starts from NONE and scans values() in declaration order, stopping at the first constant
        // whose code matches. For example, tanslate(2) returns OFF and tanslate(7) returns NONE.
        SwitchStatus switchStatus = NONE;
        for (SwitchStatus e: SwitchStatus.values()){
            if (value == e.getValue()){
                switchStatus = e;
                break;
            }
        }
        return switchStatus;
    }
}
