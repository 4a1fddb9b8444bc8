/*
 * Plugin entry that builds group pack objects and hands out the shared pack manager.
 */
package com.tuya.smart.lighting.sdk.group.pack.impl;

import com.tuya.smart.interior.api.ITuyaLightingGroupPackPlugin;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPack;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPackManager;

/**
 * The lighting SDK's group pack plugin (declared in the manifest for ITuyaLightingGroupPackPlugin).
 */
public class GroupPackPlugin implements ITuyaLightingGroupPackPlugin {

    @Override
    public ILightingGroupPack newGroupPackInstance(long gid, String groupPackId) {
        // Builds a fresh instance on every call; none is cached.
        return new TuyaLightingGroupPack(gid, groupPackId);
    }

    @Override
    public ILightingGroupPackManager getGroupPackManager() {
        // Always returns the same singleton, so listeners registered through it are shared.
        return TuyaLightingGroupPackManager.getInstance();
    }
}
