// Stand-in for the device SDK's gateway interface (com.tuya.smart.sdk.api.ITuyaGateway): its sub-device listener.
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();
}
