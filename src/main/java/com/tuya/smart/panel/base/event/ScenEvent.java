package com.tuya.smart.panel.base.event;

/**
 * The result of creating a scene from a panel.
 */
public class ScenEvent {
    public boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
