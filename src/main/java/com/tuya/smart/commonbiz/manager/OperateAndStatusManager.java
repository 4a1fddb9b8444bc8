package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Operates one device or group and passes its status on: holds the data it was made with,
 * registers for its updates and sends dps to it.
 */
public abstract class OperateAndStatusManager<T> {

    protected T mDataCache;

    public OperateAndStatusManager(T data) {
        mDataCache = data;
    }

    /** New data of the same device or group. */
    public abstract void updateData(T data);

    protected abstract void register(T data);

    public abstract void onDestroy();

    public abstract void publishDps(String dps, IResultCallback callback);
}
