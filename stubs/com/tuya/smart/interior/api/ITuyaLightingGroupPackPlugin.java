// Stand-in for the SDK's interior group pack plugin interface (a pack of a project, and the pack manager).
package com.tuya.smart.interior.api;

import com.tuya.smart.lighting.sdk.api.ILightingGroupPack;
import com.tuya.smart.lighting.sdk.api.ILightingGroupPackManager;

public interface ITuyaLightingGroupPackPlugin {
    ILightingGroupPack newGroupPackInstance(long gid, String groupPackId);

    ILightingGroupPackManager getGroupPackManager();
}
