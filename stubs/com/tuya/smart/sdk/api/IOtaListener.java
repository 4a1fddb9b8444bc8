// Stand-in for the device SDK's firmware upgrade listener (com.tuya.smart.sdk.api.IOtaListener).
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);

    void onTimeout(int otaType);
}
