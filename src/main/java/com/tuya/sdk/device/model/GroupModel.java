package com.tuya.sdk.device.model;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * The device SDK's group requests: putting devices in a group or taking them out in the cloud.
 */
public class GroupModel extends Business {

    public void editGroupDevices(long groupId, boolean add, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.cl.group.device.edit", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("add", add);
        params.putPostData("devIds", devIds);
        asyncRequestBoolean(params, listener);
    }
}
