package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;

/**
 * Implemented by a receiver of DevConfigSwitchFragmentEventModel, which asks for the shown
 * fragment to change.
 */
public interface DevConfigChangeFragmentEvent {
    void onEventMainThread(DevConfigSwitchFragmentEventModel event);
}
