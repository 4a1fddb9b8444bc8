package com.tuya.smart.lighting.sdk.api;

/**
 * Told when the signed-in user's permission codes were loaded, or failed to load.
 */
public interface IPermissionsLoadOver {

    void onPermissionsSuccess();

    void onPermissionsFailed();
}
