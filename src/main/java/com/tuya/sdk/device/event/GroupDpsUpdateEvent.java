package com.tuya.sdk.device.event;

/**
 * Event-bus subscriber of group dp updates, delivered on the main thread.
 */
public interface GroupDpsUpdateEvent {
    void onEventMainThread(GroupDpsUpdateEventModel eventModel);
}
