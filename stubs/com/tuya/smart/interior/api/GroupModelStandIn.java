// Stand-in for the home SDK's group model: each call is one request to the cloud (answered by GroupCloud).
package com.tuya.smart.interior.api;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class GroupModelStandIn extends Business implements ITuyaGroupModel {
    @Override
    public void createNewGroup(long gid, long areaId, String productId, int meshGroupType, String name, List<String> devIds,
                               ResultListener<GroupBean> listener) {
        ApiParams params = new ApiParams("tuya.m.cl.group.add", "1.0");
        params.setSessionRequire(true);
        params.setGid(gid);
        params.putPostData("areaId", areaId);
        params.putPostData("productId", productId);
        params.putPostData("type", meshGroupType);
        params.putPostData("name", name);
        params.putPostData("devIds", devIds);
        asyncRequest(params, GroupBean.class, listener);
    }

    @Override
    public void editGroupDevices(long groupId, boolean add, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.cl.group.device.edit", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("add", add);
        params.putPostData("devIds", devIds);
        asyncRequestBoolean(params, listener);
    }
}
