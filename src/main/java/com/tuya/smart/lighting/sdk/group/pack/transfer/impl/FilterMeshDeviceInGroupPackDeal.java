/*
 * Splits the devices of one add or remove operation into those handled through local mesh groups
 * and those left for the cloud. It asks GroupPackModel to sort devIds into FilterGroups, writes
 * the split onto the GroupPackBeanExt, shares the bean with the other deals, and then forwards
 * work to the next deal. In the edit chain two instances run back to back. The first forwards the
 * bean, and the last flattens all local groups into one list for the binding deals.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer.impl;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaLightingGroupPackPlugin;
import com.tuya.smart.lighting.sdk.bean.ComplexDeviceBean;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.GroupPackBeanExt;
import com.tuya.smart.lighting.sdk.group.pack.model.GroupPackModel;
import com.tuya.smart.lighting.sdk.group.pack.transfer.BaseGroupPackDeal;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分类.根据设备的状态对设备进行分类
 * 1.新建分组包,从全部设备进行设备分类
 * 2.编辑分组,需要对待添加设备进行分类, 或者从分组包中得到待删除设备
 * <p/>
 */
public class FilterMeshDeviceInGroupPackDeal extends BaseGroupPackDeal<GroupPackBeanExt> {


    /**
     * When true, results go to the bean's add fields. When false, they go to the delete fields,
     * and each group's devices are moved to its need-delete list.
     */
    private boolean mAddOperation = true;


    public FilterMeshDeviceInGroupPackDeal(long gid, String groupPackageId,List<String> devIds, boolean addOperation, DefaultDeviceTransferListener listener) {
        super(gid, -1, devIds, listener);
        mAddOperation = addOperation;
        // Stored only; onDeal builds its model from the pack id on the received bean.
        mGroupPackId = groupPackageId;
    }

    @Override
    public int onDeal(final GroupPackBeanExt groupPackBeanExt) {
        final ITuyaLightingGroupPackPlugin plugin = PluginManager.service(ITuyaLightingGroupPackPlugin.class);
        // A missing bean or plugin reports an error and stops the chain. The plugin is only
        // checked here, not used further.
        if(groupPackBeanExt == null || plugin == null) {
            transferListener.onError("","internal error,ITuyaLightingGroupPackPlugin cannot be null");
        }else {
            // The filtering request is asynchronous, so onDeal returns 0 before the result
            // arrives.
            if(devIds != null && devIds.size() > 0) {
                GroupPackModel groupPackModel = new GroupPackModel(gid, groupPackBeanExt.getGroupPackageId());
                groupPackModel.filterMeshDevicesInGroupPack(devIds, mAddOperation, new ITuyaResultCallback<ArrayList<FilterGroup>>() {
                    @Override
                    public void onSuccess(ArrayList<FilterGroup> result) {
                        // A null result is an error, but an empty list goes on and is treated as
                        // "nothing local", so every device goes to the cloud.
                        if (result == null) {
                            //异常
                            transferListener.onError("","internal error,filterMeshDevicesInGroupPack result cannot be null");
                        } else {
                            dealFilterGroups(result,groupPackBeanExt);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        transferListener.onError(errorCode, errorMessage);
                    }
                });
            }else {
                //没有要处理的设备
                dealFilterGroups(null,groupPackBeanExt);
            }

        }


        return 0;
    }

    /**
     * 通知下个节点开始传输.
     *
     * @param filterGroups
     * @param groupPackBeanExt
     */
    private void dealFilterGroups(ArrayList<FilterGroup> filterGroups, GroupPackBeanExt groupPackBeanExt) {

        filterDevices(groupPackBeanExt,filterGroups);
        // Another filter comes next, so it gets the bean and adds its own add or delete results to
        // it.
        if(getNextDeal() instanceof FilterMeshDeviceInGroupPackDeal){
            getNextDeal().onDeal(groupPackBeanExt);
        }else {
            // Add groups come first, then delete groups. For example, add groups [A] and delete
            // groups [B] give [A, B]. In the create chain only add groups exist.
            ArrayList<FilterGroup> list = new ArrayList<>();
            if(groupPackBeanExt.getFilterGroupsForAddByLocal() != null){
                list.addAll(groupPackBeanExt.getFilterGroupsForAddByLocal());
            }
            if(groupPackBeanExt.getFilterGroupsForDeleteByLocal() != null){
                list.addAll(groupPackBeanExt.getFilterGroupsForDeleteByLocal());
            }
            getNextDeal().onDeal(list);
        }
    }


    /**
     * 将设备进行分类.
     *
     * @param filterGroups
     */
    private void filterDevices(GroupPackBeanExt groupPackBeanExt, ArrayList<FilterGroup> filterGroups) {
        if(groupPackBeanExt == null) {
            return;
        }

        List<String> orignalList = null;

        if (devIds == null || devIds.size() <= 0) {
            return;
        }
        // A copy is used so that removing locally handled ids never alters devIds.
        orignalList = new ArrayList<>(devIds);
        // With no filter groups, every id goes to the cloud. For example, an add of [d1, d2] sets
        // devicesForAddByCloud to [d1, d2].
        if (filterGroups == null || filterGroups.size() <= 0) {
            //所有都需要云端进行操作
            if (mAddOperation) {
                groupPackBeanExt.setDevicesForAddByCloud(devIds);
            } else {
                groupPackBeanExt.setDevicesForDeleteByCloud(devIds);
            }
            //传递给其他节点
            passGroupPackToOtherDeals(groupPackBeanExt);
            return;
        }

        // Each id that a group contains is taken out of the copy, and whatever is left is the
        // cloud list. For example, devIds [d1, d2, d3] with group devices d1 and d3 leave [d2] for
        // the cloud.
        for (FilterGroup group : filterGroups) {
            if (group == null || group.getDevices() == null) {
                continue;
            }
            List<ComplexDeviceBean> complexDeviceBeans = group.getDevices();

            if (orignalList != null && orignalList.size() > 0) {
                for (ComplexDeviceBean complexDeviceBean : complexDeviceBeans) {
                    if (orignalList.contains(complexDeviceBean.getDevId())) {
                        orignalList.remove(complexDeviceBean.getDevId());
                    }
                }
            }

            // For a removal, the group's devices are copied to needDeleteDevices and its device
            // list is cleared. The group then lists them only as devices to delete.
            if(!mAddOperation){
                group.setNeedDeleteDevices(new ArrayList<>(group.getDevices()));
                group.setDevices(null);
            }
        }


        // This overwrites whichever add or delete pair this operation owns and leaves the other
        // pair as it was.
        if (mAddOperation) {
            groupPackBeanExt.setDevicesForAddByCloud(orignalList);
            groupPackBeanExt.setFilterGroupsForAddByLocal(filterGroups);
        } else {
            groupPackBeanExt.setDevicesForDeleteByCloud(orignalList);
            groupPackBeanExt.setFilterGroupsForDeleteByLocal(filterGroups);
        }
        //传递给其他节点
        passGroupPackToOtherDeals(groupPackBeanExt);
    }

    @Override
    public void onCancel() {

    }
}
