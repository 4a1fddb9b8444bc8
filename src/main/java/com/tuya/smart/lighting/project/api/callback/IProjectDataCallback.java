package com.tuya.smart.lighting.project.api.callback;

/**
 * Result of a project request that gives data.
 */
public interface IProjectDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
