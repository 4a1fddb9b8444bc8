package com.tuya.smart.lighting.sdk.group.pack.transfer;

import com.tuya.smart.lighting.sdk.bean.GroupPackBeanExt;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.BaseTransferDeal;

import java.util.List;

/**
 * A step of a group pack chain: it also holds the pack being changed, which a step hands to the
 * pack steps after it.
 */
public abstract class BaseGroupPackDeal<T> extends BaseTransferDeal<T> {

    protected GroupPackBeanExt mGroupPackBean;

    protected String mGroupPackId;

    public BaseGroupPackDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        super(gid, areaId, devIds, transferListener);
    }

    /**
     * This step and every pack step after it in the chain take the pack.
     */
    protected void passGroupPackToOtherDeals(GroupPackBeanExt groupPackBeanExt) {
        mGroupPackBean = groupPackBeanExt;
        BaseTransferDeal deal = getNextDeal();
        while (deal != null) {
            if (deal instanceof BaseGroupPackDeal) {
                ((BaseGroupPackDeal) deal).mGroupPackBean = groupPackBeanExt;
            }
            deal = deal.getNextDeal();
        }
    }
}
