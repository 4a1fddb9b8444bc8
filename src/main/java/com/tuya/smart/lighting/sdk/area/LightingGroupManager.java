package com.tuya.smart.lighting.sdk.area;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Creates and edits lighting groups through the transfer chains, and announces group changes.
 */
public class LightingGroupManager {
    private static final LightingGroupManager INSTANCE = new LightingGroupManager();

    public static LightingGroupManager getInstance() {
        return INSTANCE;
    }

    /** A group changed: the SDK's group cache takes the group as the home data now holds it. */
    public void fireGroupInfoChanged(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (groupBean != null && groupPlugin != null && groupPlugin.getGroupCacheInstance() != null) {
            groupPlugin.getGroupCacheInstance().addGroup(groupBean);
        }
    }
}
