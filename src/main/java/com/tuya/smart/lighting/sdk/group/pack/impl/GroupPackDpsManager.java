/*
 * Sends one group pack's light commands through GroupPackModel; on success it merges the sent dps
 * into the pack's cached dps, which getDps reads back.
 */
package com.tuya.smart.lighting.sdk.group.pack.impl;

import com.tuya.smart.lighting.sdk.area.AbsLightingDpsManager;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.group.pack.model.GroupPackModel;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Light control of a group pack: each command is published to the pack in the cloud, and the
 * pack keeps the dps it was sent.
 */
public class GroupPackDpsManager extends AbsLightingDpsManager {
    private final GroupPackBean mGroupPack;
    private final GroupPackModel mModel;

    public GroupPackDpsManager(long projectId, GroupPackBean groupPack) {
        mGroupPack = groupPack;
        // A null pack gives every model request a null pack id.
        mModel = new GroupPackModel(projectId, groupPack == null ? null : groupPack.getGroupPackageId());
    }

    @Override
    public void control(final String dpsMap, final IResultCallback callback) {
        mModel.controlGroupPack(dpsMap, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                // Merges only after the cloud accepts the command, so a failed command leaves the
                // cached dps as they were.
                if (mGroupPack != null) {
                    mGroupPack.setDps(merge(mGroupPack.getDps(), dpsMap));
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public String getDps() {
        // Never null: a missing pack or missing dps reads as empty text.
        return mGroupPack == null || mGroupPack.getDps() == null ? "" : mGroupPack.getDps();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
    }

    /**
     * Overlays the sent keys on the old JSON object; e.g. old {"1":true,"2":50} and sent {"2":80}
     * give {"1":true,"2":80}. Empty or null old text starts from an empty object.
     */
    private static String merge(String old, String sent) {
        com.alibaba.fastjson.JSONObject dps = old == null || old.isEmpty() ? new com.alibaba.fastjson.JSONObject()
                : com.alibaba.fastjson.JSON.parseObject(old);
        dps.putAll(com.alibaba.fastjson.JSON.parseObject(sent));
        return dps.toJSONString();
    }
}
