package com.tuya.smart.lighting.sdk.api;

/**
 * Result of a lighting operation: the value on success, or the error code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
