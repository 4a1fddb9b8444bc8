/*
 * Builds the two chains of deals that move devices in or out of a group pack: one for creating a
 * new pack and one for editing an existing one. Each chain starts with a deal that produces a
 * GroupPackBeanExt. That bean is then sorted into local and cloud work by the filter deal(s), and
 * passes through local mesh binding (and removal, when editing), cloud binding (and unbinding),
 * saving the pack's device list in the cloud, the edit feedback, and a summary step given the
 * listener. The caller starts a chain by calling onDeal on the returned head deal.
 */
package com.tuya.smart.lighting.sdk.group.pack.transfer;

import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.CreateGroupPackDeal;
import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.FeedBackGroupPackCallbackDeal;
import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.FilterMeshDeviceInGroupPackDeal;
import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.GetGroupPackInfoDeal;
import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.RemoteUnbindDeviceFromGroupPackTransferDeal;
import com.tuya.smart.lighting.sdk.group.pack.transfer.impl.SaveDevicesToGroupPackByCloudDeal;
import com.tuya.smart.lighting.sdk.impl.DefaultDeviceTransferListener;
import com.tuya.smart.lighting.sdk.transfer.RemoteBindDeviceToGroupTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.SetSummaryResultTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.LocalBindDeviceToGroupTransferDeal;
import com.tuya.smart.lighting.sdk.transfer.sigmesh.LocalRemoveDeviceFromGroupTransferDeal;

import java.util.List;

/**
 * 分组包处理工厂类.
 */
public class GroupPackDealFactory {

    /**
     * 新创建分组包的时候.
     * @param groupId
     * @param areaId
     * @param groupPackName
     * @param devIds
     * @param actionTopCategory
     * @param listener
     * @return
     */
    public static CreateGroupPackDeal newGroupPackDeal(long groupId, long areaId, String groupPackName, List<String> devIds, String actionTopCategory, DefaultDeviceTransferListener listener) {
        // The head of the create chain takes the device id list as its onDeal input. If that list
        // is null or empty it returns 2 at once, so none of the later deals run.
        CreateGroupPackDeal createGroupPackDeal = new CreateGroupPackDeal(groupId, areaId, devIds, groupPackName, actionTopCategory, listener);
        // An empty pack id is passed to the filter because the filter builds its GroupPackModel
        // from the id on the bean it receives, which here is the newly created pack. Only an add
        // filter is needed, since a new pack has nothing to remove.
        createGroupPackDeal
                .setNextDeal(new FilterMeshDeviceInGroupPackDeal(groupId,"", devIds,true, listener))
                .setNextDeal(new LocalBindDeviceToGroupTransferDeal(groupId, areaId, devIds, listener))
                .setNextDeal(new RemoteBindDeviceToGroupTransferDeal(groupId, areaId, devIds, listener))
                .setNextDeal(new SaveDevicesToGroupPackByCloudDeal(groupId, areaId, devIds, listener))
                .setNextDeal(new FeedBackGroupPackCallbackDeal())
                .setNextDeal(new SetSummaryResultTransferDeal(listener));
        return createGroupPackDeal;
    }


    /***
     * 编辑分组包的时候.
     * @param gid
     * @param groupPackageId
     * @param addDevices
     * @param removeDevices
     * @param listener
     * @return
     */
    public static GetGroupPackInfoDeal editGroupPackDeal(long gid, String groupPackageId, List<String> addDevices, List<String> removeDevices, DefaultDeviceTransferListener listener) {
        // The packageId given here is replaced by the String passed to the head's onDeal, so the
        // caller must pass the pack id to onDeal as well.
        GetGroupPackInfoDeal getGroupPackInfoDeal = new GetGroupPackInfoDeal(gid, groupPackageId, listener);
        // The add filter must come directly before the remove filter. It sees another filter next
        // and forwards the bean, while the remove filter merges both filters' local groups into
        // one list for the binding deals. The unbind and save deals are built with -1 and null and
        // work only from the list they receive and the shared bean.
        getGroupPackInfoDeal
                .setNextDeal(new FilterMeshDeviceInGroupPackDeal(gid, groupPackageId,addDevices,true, listener))
                .setNextDeal(new FilterMeshDeviceInGroupPackDeal(gid, groupPackageId,removeDevices,false, listener))
                .setNextDeal(new LocalBindDeviceToGroupTransferDeal(gid, -1, null, listener))
                .setNextDeal(new LocalRemoveDeviceFromGroupTransferDeal(gid, -1, null, -1, listener))
                .setNextDeal(new RemoteBindDeviceToGroupTransferDeal(gid, -1, null, listener))
                .setNextDeal(new RemoteUnbindDeviceFromGroupPackTransferDeal(gid, -1, null, listener))
                .setNextDeal(new SaveDevicesToGroupPackByCloudDeal(gid, -1, null, listener))
                .setNextDeal(new FeedBackGroupPackCallbackDeal())
                .setNextDeal(new SetSummaryResultTransferDeal(listener));
        return getGroupPackInfoDeal;
    }



}
