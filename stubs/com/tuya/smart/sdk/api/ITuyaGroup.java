// Stand-in for the device SDK's one-group interface (com.tuya.smart.sdk.api.ITuyaGroup).
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    void dismissGroup(IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void publishDps(String dps, IResultCallback callback);

    void onDestroy();

    void renameGroup(String name, IResultCallback callback);
}
