// Stand-in for the SDK's interior MQTT plugin (the device message channel); the app only subscribes to topics through it.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaMqttPlugin {
    ITuyaMqttServer getMqttServerInstance();

    interface ITuyaMqttServer {
        /** Listens to the messages published on a topic. */
        void subscribe(String topic, IResultCallback callback);
    }
}
