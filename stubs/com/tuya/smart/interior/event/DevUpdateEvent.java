// Stand-in for the device SDK's event interface for device updates (online state, name, dps) posted on its event bus.
package com.tuya.smart.interior.event;

public interface DevUpdateEvent {
    void onEventMainThread(DevUpdateEventModel event);
}
