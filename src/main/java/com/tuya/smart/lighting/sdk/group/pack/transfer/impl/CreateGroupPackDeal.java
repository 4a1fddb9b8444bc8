/*
 * Starts the create chain by asking the cloud, through GroupPackModel, to create a pack in the
 * given area with the given name and top category. On success the returned GroupPackBean is
 * converted to a GroupPackBeanExt, shared with the other deals and handed to the next deal. On
 * error the listener gets the code and message, and the chain stops.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBeanExt;
import com.tuya.smart.lighting.sdk.group.pack.model.GroupPackModel;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;
import com.tuya.smart.lighting.sdk.group.pack.utils.DataConverter;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.List;

/**
 * 请求服务器创建分组包.
 */
public class CreateGroupPackDeal extends BaseGroupPackDeal<List<String>> {


    /**
     * Replaced by the constructor argument, so the empty default only applies until construction
     * finishes.
     */
    private String mGroupPackName = "";

    /**
     * 动作顶级分类目录.
     */
    private String topCategory;

    public CreateGroupPackDeal(long gid, long areaId, List<String> devIds, String groupPackName, String topCategory, DefaultDeviceTransferListener listener) {
        super(gid, areaId, devIds, listener);
        mGroupPackName = groupPackName;
        this.topCategory = topCategory;
    }

    @Override
    public int onDeal(List<String> devIds) {
        // Progress 20 is reported before the input is checked, so it is sent even when the deal is
        // skipped.
        transferListener.onTransferStateChanged(20);
        // A null or empty list returns 2 without creating a pack or calling the next deal.
        if(devIds == null || devIds.size() <= 0) {
            return 2;                         //直接跳过
        }
        createNewGroupPack();
        // Returns 0 before the cloud answers; the chain continues inside the callback.
        return 0;
    }

    @Override
    public void onCancel() {

    }

    private void createNewGroupPack(){
        GroupPackModel groupPackModel = new GroupPackModel(gid);
        groupPackModel.createGroupPack(areaId, mGroupPackName, topCategory, new ITuyaResultCallback<GroupPackBean>() {
            @Override
            public void onSuccess(GroupPackBean result) {
                //转换为统一的数据
                GroupPackBeanExt groupPackBeanExt = DataConverter.convert(result);
                //传递给其他节点
                passGroupPackToOtherDeals(DataConverter.convert(result));
                //处理下个节点
                getNextDeal().onDeal(groupPackBeanExt);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The next deal is not called, so a failed create ends the chain here.
                transferListener.onError(errorCode, errorMessage);
            }
        });

    }



}
