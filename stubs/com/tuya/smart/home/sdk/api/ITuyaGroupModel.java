// Stand-in for the home SDK's group model: group requests to the cloud (create a group, add or remove its devices).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ITuyaGroupModel {
    void createNewGroup(long gid, long areaId, String productId, int meshGroupType, String name, List<String> devIds,
                        Business.ResultListener<GroupBean> listener);

    /** add true puts the devices in the group, false takes them out. */
    void editGroupDevices(long groupId, boolean add, List<String> devIds, Business.ResultListener<Boolean> listener);
}
