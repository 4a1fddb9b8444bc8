/*
 * Base of a chain of steps that share one input. Each step handles the input in onDeal and may
 * pass it on to the step attached with setNextDeal. deal() follows the chain only while steps
 * return DEAL_WAITING_NEXT; steps that finish inside network callbacks call the next step's onDeal
 * themselves. Each step keeps the ids, device ids and listener given at construction, plus a group
 * model from the group plugin. cancel() runs onCancel on this step and then on every later step.
 */
package com.tuya.smart.lighting.sdk.transfer;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.lighting.sdk.api.IDeviceTransferListener;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTransferDeal<T> {
    public static final int DEAL_WAITING_FOR = 0;//正在处理中，阻塞后续操作
    public static final int DEAL_OVER_OPEN_PANEL = 1;//处理完毕并且页面已经打开
    public static final int DEAL_WAITING_NEXT = 2;//处理完毕但是页面没有打开，需要后续的操作继续处理
    public static final int DEAL_FLOW_OVER = 3;//处理完毕，流程结束，不需要继续后续的操作
    public static final int DEAL_OPEN_ERROR = 4;//告诉上层页面打开失败


    protected ITuyaGroupModel mGroupModel;
    protected List<String> devIds;

    /**
     * The subclasses shown store their input here in onDeal, so their asynchronous callbacks can
     * pass the same whole list to the next step.
     */
    protected List<FilterGroup> filterGroups;
    protected IDeviceTransferListener transferListener;//数据传输回调

    protected long gid;
    protected long areaId;// 区域id

    private BaseTransferDeal nextDeal;//下一个操作

    public BaseTransferDeal(long gid, long areaId, List<String> devIds, DefaultDeviceTransferListener transferListener) {
        this.gid = gid;
        this.areaId = areaId;
        this.devIds = devIds;
        this.transferListener = transferListener;
        // The group plugin must be registered before any step is built, because its result is used
        // directly.
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        mGroupModel = groupPlugin.newGroupModelInstance();
    }

    public BaseTransferDeal getNextDeal() {
        return nextDeal;
    }

    /**
     * Returns the step just attached, not this one, so calls can be chained to build a pipeline a,
     * then b, then c.
     */
    public BaseTransferDeal setNextDeal(BaseTransferDeal nextDeal) {
        this.nextDeal = nextDeal;
        return this.nextDeal;
    }

    /**
     * Example: if this step returns DEAL_WAITING_NEXT and the next one returns
     * DEAL_OVER_OPEN_PANEL, the caller gets DEAL_OVER_OPEN_PANEL. At the last step,
     * DEAL_WAITING_NEXT becomes DEAL_FLOW_OVER. Any other status stops the walk at this step.
     */
    public int deal(T t) {
        int dealStatus = onDeal(t);
        if (dealStatus == DEAL_WAITING_NEXT) {
            if (getNextDeal() != null) {
                dealStatus = getNextDeal().deal(t);
            } else {
                dealStatus = DEAL_FLOW_OVER;
            }
        }
        return dealStatus;
    }

    public abstract int onDeal(T t);

    /**
     * Writes two kinds of groups into the plugin's group cache: the group each filter group can be
     * added to, and the groups already joined by its devices and by its devices marked for
     * deletion. It returns quietly when the list, the plugin or its cache is absent.
     */
    protected void addGroupsToCache(List<FilterGroup> filterGroups) {
        if (filterGroups == null) {
            return;
        }
        ITuyaGroupPlugin groupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
        if (groupPlugin == null || groupPlugin.getGroupCacheInstance() == null) {
            return;
        }
        for (FilterGroup filterGroup : filterGroups) {
            if (groupPlugin != null && filterGroup.getCanBeAddedGroup() != null) {
                groupPlugin.getGroupCacheInstance().addGroup(filterGroup.getCanBeAddedGroup());
            }
            //设备已加入的群组同样写入缓存
            ArrayList<ComplexDeviceBean> newAddedBeans = new ArrayList<>();
            List<ComplexDeviceBean> devices = filterGroup.getDevices();
            List<ComplexDeviceBean> removeDeviceBeans = filterGroup.getNeedDeleteDevices();
            if (devices != null && devices.size() > 0) {
                newAddedBeans.addAll(devices);
            }
            if (removeDeviceBeans != null && removeDeviceBeans.size() > 0) {
                newAddedBeans.addAll(removeDeviceBeans);
            }
            if (newAddedBeans.size() > 0) {
                for (ComplexDeviceBean deviceBean : newAddedBeans) {
                    if (deviceBean == null || deviceBean.getJoinedGroups() == null) {
                        continue;
                    }
                    for (GroupBean groupBean : deviceBean.getJoinedGroups()) {
                        groupPlugin.getGroupCacheInstance().addGroup(groupBean);
                    }
                }
            }
        }
    }

    /**
     * Collects device ids in input order and drops duplicates. For example, a, b, a gives [a, b].
     * A null or empty list gives an empty list. The contains check scans the list so far for each
     * element.
     */
    protected List<String> getDevIds(List<ComplexDeviceBean> needRemoveDevices) {
        ArrayList<String> devIds = new ArrayList<>();
        if (needRemoveDevices != null && needRemoveDevices.size() > 0) {
            for (ComplexDeviceBean tempBean : needRemoveDevices) {
                if (devIds.contains(tempBean.getDevId())) {
                    continue;
                }
                devIds.add(tempBean.getDevId());
            }
        }
        return devIds;
    }

    /**
     * Cancels head first, so every step after this one is cancelled too.
     */
    public void cancel() {
        onCancel();
        if (getNextDeal() != null) {
            getNextDeal().cancel();
        }
    }

    public abstract void onCancel();
}
