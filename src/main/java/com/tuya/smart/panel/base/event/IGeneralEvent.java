package com.tuya.smart.panel.base.event;

/**
 * Subscriber of general panel events posted on the SDK's event bus.
 */
public interface IGeneralEvent {
    void onEvent(GeneralEventModel eventModel);
}
