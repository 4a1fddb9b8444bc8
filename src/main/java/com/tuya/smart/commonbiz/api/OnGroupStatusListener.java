package com.tuya.smart.commonbiz.api;

/**
 * What a screen hears of one group: its dps and its info changed.
 */
public interface OnGroupStatusListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);
}
