/*
 * Gives each config mode a fixed integer type, 1 to 9, in declaration order.
 */
package com.tuya.smart.deviceconfig.constant;

/**
 * 配置模式的枚举
 */
public enum ConfigModeEnum {
    EZ(1),
    AP(2),
    ZIGSUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    BT(7),
    WN(8),
    SUB433(9);

    int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
