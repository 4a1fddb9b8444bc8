/*
 * Starts the edit chain by loading the pack with the given id through the group pack plugin. It
 * converts the result to a GroupPackBeanExt, shares it with the other deals, and hands it to the
 * next deal. Fetch errors go to the listener and end the chain.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaLightingGroupPackPlugin;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBeanExt;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;
import com.tuya.smart.lighting.sdk.group.pack.utils.DataConverter;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

/**
 * 获取到分组包的信息.
 *
 */
public class GetGroupPackInfoDeal extends BaseGroupPackDeal<String> {


    /**
     * The constructor sets this, but each onDeal call replaces it with its argument.
     */
    private String groupPackId;


    public GetGroupPackInfoDeal(long groupId, String packageId, DefaultDeviceTransferListener listener) {
        super(groupId, -1, null, listener);
        groupPackId = packageId;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public int onDeal(String s) {
        // It is assigned before the empty check, so an empty argument also discards the id given
        // at construction.
        groupPackId = s;
        // A null or empty id reports an error, and nothing is fetched or forwarded.
        if(TextUtils.isEmpty(s)) {
            transferListener.onError("","internal error,groupPackId cannot be null");
        }else {
            getGroupPackInfo(groupPackId);
        }

        // Returns 0 before the fetch completes; the chain continues inside the callback.
        return 0;
    }


    /**
     * 根据分组包id,获取分组包信息.
     *
     * @param packageId
     */
    private void getGroupPackInfo(String packageId) {
        // The plugin service is looked up on every fetch rather than kept in a field.
        ITuyaLightingGroupPackPlugin plugin = PluginManager.service(ITuyaLightingGroupPackPlugin.class);
        plugin.newGroupPackInstance(gid, packageId).getPackedGroupInfo(new ITuyaResultCallback<GroupPackBean>() {
            @Override
            public void onSuccess(GroupPackBean result) {
                GroupPackBeanExt groupPackBeanExt = DataConverter.convert(result);
                //传递给其他节点
                passGroupPackToOtherDeals(DataConverter.convert(result));
                //处理下个节点
                getNextDeal().onDeal(groupPackBeanExt);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The next deal is not called, so a failed fetch stops the edit chain.
                transferListener.onError(errorCode, errorMessage);
            }
        });
    }
}
