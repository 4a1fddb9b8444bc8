package com.tuya.smart.bleconfig.event;

import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

/**
 * Receives the BLE pairing results that EventSender posts on the SDK event bus.
 */
public interface ConfigProcessEvent {
    void onEvent(ConfigProcessEventModel event);
}
