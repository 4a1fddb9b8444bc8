package com.tuya.smart.lighting.project.api.callback;

/**
 * Result of a project request that gives no data.
 */
public interface IProjectResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
