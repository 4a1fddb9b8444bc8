package com.tuya.smart.lighting.sdk.api;

/**
 * Hears that the devices of a group pack changed.
 */
public interface IGroupPackListener {
    void onGroupPackEdit(String groupPackId);
}
