package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * An action the help page's JS bridge was called with.
 */
public class JsBridgeEventModel {
    private final String action;

    public JsBridgeEventModel(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
