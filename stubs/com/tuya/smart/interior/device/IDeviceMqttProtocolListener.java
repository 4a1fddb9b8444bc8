// Stand-in for the device SDK's listener of one kind of MQTT message (the message bean).
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener {
    void onResult(Object object);
}
