package com.tuya.smart.lighting.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The user's lighting projects: list, create, delete.
 */
public interface ILightingProjectManager {

    void getProjectList(ITuyaGetHomeListCallback callback);

    void createProject(String name, String leaderName, String leaderMobile, String detail, ITuyaHomeResultCallback callback);

    /**
     * @param key the key that {@link ILightingUser#getKeyFromPassword} gave for the account's password
     */
    void delete(long projectId, String key, IResultCallback callback);
}
