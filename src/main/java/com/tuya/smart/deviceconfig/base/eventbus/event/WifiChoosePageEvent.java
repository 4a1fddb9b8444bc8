package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.WifiChoosePageEventModel;

/**
 * Implemented by a receiver that is handed each WifiChoosePageEventModel.
 */
public interface WifiChoosePageEvent {
    void onEvent(WifiChoosePageEventModel event);
}
