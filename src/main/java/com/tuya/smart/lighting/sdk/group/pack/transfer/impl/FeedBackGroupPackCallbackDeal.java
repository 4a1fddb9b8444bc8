/*
 * Runs after the cloud save. If the shared pack bean has a non-empty pack id, it tells the
 * plugin's group pack listener that this pack was edited, then forwards its input unchanged to the
 * next deal.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaLightingGroupPackPlugin;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;

/**
 * 传输完成后，通过回调通知分组包修改成功.
 */
public class FeedBackGroupPackCallbackDeal extends BaseGroupPackDeal<Object> {

    public FeedBackGroupPackCallbackDeal() {
        // It has no ids, devices or listener of its own because it reads only the shared
        // mGroupPackBean.
        super(-1, -1, null, null);
    }


    @Override
    public int onDeal(Object o) {
        if(mGroupPackBean != null && !TextUtils.isEmpty(mGroupPackBean.getGroupPackageId())) {
            ITuyaLightingGroupPackPlugin plugin = PluginManager.service(ITuyaLightingGroupPackPlugin.class);

            // When the plugin service is missing, the notification is skipped but the chain still
            // continues.
            if(plugin != null){
                plugin.getGroupPackManager().getGroupPackListener().onGroupPackEdit(mGroupPackBean.getGroupPackageId());
            }
        }

        getNextDeal().onDeal(o);
        return 0;
    }

    @Override
    public void onCancel() {

    }
}
