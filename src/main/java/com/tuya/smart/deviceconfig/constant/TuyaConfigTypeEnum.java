package com.tuya.smart.deviceconfig.constant;

/**
 * The pairing ways a help page can ask for: AP, EZ and QR code.
 */
public enum TuyaConfigTypeEnum {
    AP(0), EZ(1), QC(2);

    private final int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
