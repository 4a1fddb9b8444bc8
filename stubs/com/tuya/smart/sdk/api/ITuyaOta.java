// Stand-in for the device SDK's firmware upgrade of one device (com.tuya.smart.sdk.api.ITuyaOta).
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    void setOtaListener(IOtaListener listener);

    void getOtaInfo(IGetOtaInfoCallback callback);

    void startOta();

    void onDestroy();
}
