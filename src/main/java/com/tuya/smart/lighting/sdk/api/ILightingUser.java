package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * The signed-in lighting user: a key for the account's password (asked before a project is
 * deleted).
 */
public interface ILightingUser {

    void getKeyFromPassword(String password, ITuyaResultCallback<String> result);
}
