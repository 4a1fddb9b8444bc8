// Stand-in for the device SDK's area module interface (listeners of area dp updates).
package com.tuya.smart.sdk.api.area;

public interface ITuyaAreaModule {
    void registerAreaListener(IAreaListener listener);

    void unRegisterAreaListener(IAreaListener listener);

    void onDestroy();
}
