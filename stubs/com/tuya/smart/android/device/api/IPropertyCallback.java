// Stand-in for the device SDK's property callback (com.tuya.smart.android.device.api.IPropertyCallback).
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
