package com.tuya.smart.lighting.sdk.enums;

/**
 * How a project's lights are commanded: through the cloud, over the local network, or each
 * command by the best way at hand. The type is stored as the home's control mode.
 */
public enum ControlModeEnum {
    SMART("SMART"),
    LOCAL("LOCAL"),
    REMOTE("REMOTE");

    public final String type;

    ControlModeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
