package com.tuya.sdk.home.presenter;

/**
 * Result of a home data load.
 */
public interface TuyaGetHomeListCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);
}
