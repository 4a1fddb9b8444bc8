package com.tuya.smart.panel.base.event;

/**
 * Subscriber of "an automation was created or deleted" events.
 */
public interface SceneAutoEvent {
    void onEvent(SceneAutoEventModel event);
}
