/*
 * Wraps the cloud endpoints for group packs: creating, renaming, deleting, listing and fetching
 * them, changing which devices they hold, listing devices that can join, filtering mesh devices,
 * and sending data-point commands to a whole pack. Each method builds an ApiParams for a named
 * endpoint at version "1.0", fills in post data, and passes the result type to the inherited
 * asyncRequest or asyncArrayList. The methods keep no state between calls, so they can be called
 * in any order. Some requests also set a gid alongside the area or pack id.
 */
package com.tuya.smart.lighting.sdk.group.pack.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.lighting.sdk.bean.FilterGroup;
import com.tuya.smart.lighting.sdk.bean.GroupDeviceListRespBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackBean;
import com.tuya.smart.lighting.sdk.bean.GroupPackListBean;
import com.tuya.smart.sdk.bean.SaveDeviceToGroupResp;

import java.util.ArrayList;
import java.util.List;

public class GroupPackBusiness extends Business {

    /**
     * 创建分组套装
     *
     * @param areaId
     * @param name
     * @param topCategory
     * @param listener
     */
    public void createGroupPack(long areaId, String name, String topCategory, ResultListener<GroupPackBean> listener) {
        // The new pack is tied to one area and one top category, and the server returns the
        // created pack as a GroupPackBean.
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.add", "1.0");
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("topCategory", topCategory);
        asyncRequest(apiParams, GroupPackBean.class, listener);
    }

    /**
     * 修改分组套装名称
     *
     * @param groupPackageId
     * @param name
     * @param listener
     */
    public void renameGroupPack(String groupPackageId, String name, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.update", "1.0");
        apiParams.putPostData("groupPackageId", groupPackageId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 删除分组套装
     *
     * @param groupPackageId
     * @param listener
     */
    public void deleteGroupPack(String groupPackageId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.delete", "1.0");
        apiParams.putPostData("groupPackageId", groupPackageId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 查询分组套装列表
     *
     * @param areaId
     * @param limit
     * @param offsetId
     * @param listener
     */
    public void getPackedGroupList(long areaId, int limit, String offsetId, ResultListener<GroupPackListBean> listener) {
        // Paged listing: limit sets the page size, and offsetId is sent under the key "offsetKey"
        // so the server can continue from the previous page.
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.list", "1.0");
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("limit", limit);
        // Callers pass the offset from the previous page's response; the value is forwarded
        // unchanged, including null.
        apiParams.putPostData("offsetKey", offsetId);
        asyncRequest(apiParams, GroupPackListBean.class, listener);
    }

    /**
     * 保存分组套装设备列表（传入添加和删除的设备）
     *
     * @param groupPackageId
     * @param addDevIds
     * @param delDevIds
     * @param listener
     */
    public void updateDevicesInGroupPack(String groupPackageId, List<String> addDevIds, List<String> delDevIds, ResultListener<SaveDeviceToGroupResp> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.group.package.save", "1.0");
        // A null list is replaced by an empty array, so both keys are always present in the post
        // data.
        apiParams.putPostData("deleteDevIds", delDevIds != null ? delDevIds.toArray() : new ArrayList<String>().toArray());
        apiParams.putPostData("addDevIds", addDevIds != null ? addDevIds.toArray() : new ArrayList<String>().toArray());
        apiParams.putPostData("groupPackageId", groupPackageId);
        asyncRequest(apiParams, SaveDeviceToGroupResp.class, listener);
    }

    /**
     * 分组套餐详情
     *
     * @param groupPackageId
     * @param listener
     */
    public void getGroupPackInfo(String groupPackageId, ResultListener<GroupPackBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.get", "1.0");
        apiParams.putPostData("groupPackageId", groupPackageId);
        asyncRequest(apiParams, GroupPackBean.class, listener);
    }

    /**
     * 获取可以用来加入某个套装的设备列表
     *
     * @param gid
     * @param areaId
     * @param groupPackageId
     * @param topCategory
     * @param limit
     * @param offsetId
     * @param listener
     */
    public void getAvailableDevices2JoinGroupPack(long gid, long areaId, String groupPackageId, String topCategory, int limit, String offsetId, ResultListener<GroupDeviceListRespBean> listener) {
        // Unlike most calls here, this one sends both an area id in the body and a gid on the
        // request. The result pages through devices that can join the pack, filtered by top
        // category.
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.group.package.join.or.no.list", "1.0");
        apiParams.putPostData("areaId", areaId);
        apiParams.setGid(gid);
        apiParams.putPostData("groupPackageId", groupPackageId);
        apiParams.putPostData("topCategory", topCategory);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("offsetKey", offsetId);
        asyncRequest(apiParams, GroupDeviceListRespBean.class, listener);
    }

    /**
     * 获取某套装下的设备列表
     *
     * @param gid
     * @param groupId
     * @param limit
     * @param offsetId
     * @param listener
     */
    public void getDevicesInGroupPack(long gid, String groupId, int limit, String offsetId, ResultListener<GroupDeviceListRespBean> listener) {
        // The groupId argument is sent as "groupPackageId", so it has to be a pack id.
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.device.list", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("groupPackageId", groupId);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("offsetKey", offsetId);
        asyncRequest(apiParams, GroupDeviceListRespBean.class, listener);
    }

    /**
     * 筛选分组套装中的Mesh设备
     *
     * @param gid
     * @param groupPackageId
     * @param devIdList
     * @param action
     * @param listener
     */
    public void filterMeshDevicesInGroupPack(long gid, String groupPackageId, List<String> devIdList, int action, ResultListener<ArrayList<FilterGroup>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.group.package.mesh.filter.list", "1.0");
        apiParams.putPostData("groupPackageId", groupPackageId);
        apiParams.setGid(gid);
        // The list is sent as an Object array. Unlike updateDevicesInGroupPack, a null list is not
        // replaced here and the call throws before any request is made.
        apiParams.putPostData("devIds", devIdList.toArray());
        apiParams.putPostData("action", action);
        // The reply is read as a list of FilterGroup, one element per entry in the server's array.
        asyncArrayList(apiParams, FilterGroup.class, listener);
    }

    /**
     * 控制分组套装
     *
     * @param gid
     * @param groupPackageId
     * @param dps
     * @param listener
     */
    public void controlGroupPack(long gid, String groupPackageId, String dps, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.group.package.dp.publish", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("groupPackageId", groupPackageId);
        // The dps string is forwarded unchanged, so callers must already have serialised the
        // data-point map into the format the server expects.
        apiParams.putPostData("dps", dps);
        asyncRequest(apiParams, Boolean.class, listener);
    }

}
