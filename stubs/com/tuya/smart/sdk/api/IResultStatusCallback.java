// Stand-in for the device SDK's timer callback (com.tuya.smart.sdk.api.IResultStatusCallback).
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String error);
}
