/*
 * Callback type that receives each ConfigFailureEventModel through its single onEvent method.
 */
package com.tuya.smart.deviceconfig.result.eventbus;

public interface ConfigFailureEvent {
    void onEvent(ConfigFailureEventModel model);
}
