// Stand-in for the home SDK's home manager (listeners of home changes pushed by the cloud).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeManager {
    void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener);

    void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener);
}
