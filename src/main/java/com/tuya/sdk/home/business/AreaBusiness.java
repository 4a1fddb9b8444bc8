/*
 * Builds and sends cloud requests for areas inside a project: listing, creating, updating and
 * deleting areas, reading the level tree and favorites, changing area settings and assigning
 * devices to a room. Each instance method fills ApiParams with an API name, a version, the project
 * id as gid and post data, then hands it to the inherited asyncRequest or asyncArrayList, which
 * reports through the given ResultListener. The static builders return request parameters without
 * sending them, so HomeBatchBusiness can bundle them into one batch call.
 */
package com.tuya.sdk.home.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.bean.ApiBean;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AreaBusiness extends Business {

    /**
     * API names sent as the request action; the batch parser in HomeBatchBusiness switches on
     * these same strings.
     */
    public static final String TUYA_AREA_LIST = "tuya.m.cl.area.list";
    public static final String TUYA_ADD_AREA = "tuya.m.cl.area.add";
    public static final String TUYA_ALL_AREA_LEVELS = "tuya.m.cl.area.condition.all.list";
    public static final String TUYA_DELETE_AREA = "tuya.m.cl.area.delete";
    public static final String TUYA_UPDATE_AREA = "tuya.m.cl.area.update";
    public static final String TUYA_CHILDREN_AREA = "tuya.m.cl.area.condition.single.list";
    public static final String TUYA_COLLECTION_LIST = "tuya.m.cl.area.collection.list";
    public static final String TUYA_AREA_SETTING = "tuya.m.cl.area.setting";

    /**
     * Expects a JSON array of AreaBean; the home refresh builds the same request with areaId 0 and
     * stores the result as children of root id 0.
     */
    public void getAreaBeanById(long projectId, long areaId, ResultListener<ArrayList<AreaBean>> listener) {
        ApiParams apiParams = getAreaListApiParams(projectId, areaId);
        asyncArrayList(apiParams, AreaBean.class, listener);
    }


    /**
     * Uses the children API at version 3.0 with areaId in the body and expects a single
     * SimpleAreaBean, unlike getChildrenAreaList, which calls version 1.0 and expects an array.
     */
    public void getSimpleAreaBeanById(long projectId, long areaId, ResultListener<SimpleAreaBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_CHILDREN_AREA, "3.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        asyncRequest(apiParams, SimpleAreaBean.class, listener);
    }

    /**
     * Shared with HomeBatchBusiness, so changing the name, version or fields here also changes the
     * batched home refresh.
     */
    public static ApiParams getAreaListApiParams(long projectId, long areaId) {
        ApiParams apiParams = new ApiParams(TUYA_AREA_LIST, "3.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        return apiParams;
    }

    /**
     * parentAreaId places the new area under an existing one; the reply is parsed as an AreaBean.
     */
    public void createArea(long projectId, String name, String address, long parentAreaId, ResultListener<AreaBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_ADD_AREA, "1.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("address", address);
        apiParams.putPostData("parentAreaId", parentAreaId);
        asyncRequest(apiParams, AreaBean.class, listener);
    }

    public void updateArea(long projectId, long areaId, String name, String address, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_UPDATE_AREA, "1.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("address", address);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Only the area id and project id are sent; the reply is read as a Boolean.
     */
    public void deleteArea(long projectId, long areaId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_DELETE_AREA, "1.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Asks for the whole level tree with addUnassignedArea and addPublicArea both true, as set in
     * getAreaLevelsApiParams.
     */
    public void getAllAreaLevels(long projectId, ResultListener<AreaListInProjectResponse> listener) {
        ApiParams apiParams = getAreaLevelsApiParams(projectId);
        asyncRequest(apiParams, AreaListInProjectResponse.class, listener);
    }

    public void getAllCollectionList(long projectId, ResultListener<ArrayList<AreaBean>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_COLLECTION_LIST, "1.0");
        apiParams.setGid(projectId);
        asyncArrayList(apiParams, AreaBean.class, listener);
    }

    public static ApiParams getAreaLevelsApiParams(long projectId) {
        ApiParams levelsParams = new ApiParams(TUYA_ALL_AREA_LEVELS, "3.0");
        levelsParams.setGid(projectId);
        levelsParams.putPostData("addUnassignedArea", true);
        levelsParams.putPostData("addPublicArea", true);
        return levelsParams;
    }

    /**
     * Puts areaId into the gid slot instead of the post body and sends no project id.
     */
    public void getChildrenAreaList(long areaId, ResultListener<ArrayList<SimpleAreaBean>> listener) {
        ApiParams levelsParams = new ApiParams(TUYA_CHILDREN_AREA, "1.0");
        levelsParams.setGid(areaId);
        asyncArrayList(levelsParams, SimpleAreaBean.class, listener);
    }

    /**
     * 切换区域信息
     *
     * @param projectId          项目id
     * @param areaId             区域id
     * @param collectionStatus   收藏状态 0-未收藏，1-收藏
     * @param quickSwitchStatus  快速开关状态 0-关闭，1-开启
     * @param listener           回调
     */
    public void changeAreaSetting(long projectId, long areaId, int collectionStatus, int quickSwitchStatus, ResultListener<Boolean> listener) {
        // Version 1.0 always submits both statuses; to change only one, use the AreaSetting
        // overload, which skips -1 values.
        ApiParams apiParams = new ApiParams(TUYA_AREA_SETTING, "1.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("collectionStatus", collectionStatus);
        apiParams.putPostData("quickSwitchStatus", quickSwitchStatus);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 修改区域设置信息，值为 -1 的项不提交
     *
     * @param projectId     项目id
     * @param areaSetting   区域设置信息
     * @param listener      回调
     */
    public void changeAreaSetting(long projectId, AreaSetting areaSetting, ResultListener<AreaSetting> listener){
        ApiParams apiParams = new ApiParams(TUYA_AREA_SETTING, "2.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaSetting.getAreaId());
        // -1 marks a field to leave out. Example: collectionStatus 1, quickSwitchStatus -1,
        // currentBrightness 80 posts areaId, collectionStatus=1 and currentBrightness=80 only;
        // areaId is always sent.
        if(areaSetting.getCollectionStatus() != -1){
            apiParams.putPostData("collectionStatus", areaSetting.getCollectionStatus());
        }
        if(areaSetting.getQuickSwitchStatus() != -1){
            apiParams.putPostData("quickSwitchStatus", areaSetting.getQuickSwitchStatus());
        }
        if(areaSetting.getCurrentBrightness() != -1){
            apiParams.putPostData("currentBrightness", areaSetting.getCurrentBrightness());
        }

        // Version 2.0 answers with an AreaSetting rather than a Boolean.
        asyncRequest(apiParams, AreaSetting.class, listener);
    }

    public static final String API_LIGHTING_GROUP_GW_LIST = "tuya.m.cl.project.device.gw.list";

    /**
     * Returns an ApiBean for batching instead of sending a request; the project id goes into the
     * post data as gid rather than through setGid, and the call needs a session.
     */
    public static ApiBean gwList(long projectId) {
        ApiParams apiParams = new ApiParams(API_LIGHTING_GROUP_GW_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", projectId);
        return new ApiBean(apiParams);
    }

    /**
     * 分配房间设备
     */
    public void saveDevices2Room(long projectId, long areaId, List<String> devIds, ResultListener<Boolean> listener) {
        // All device ids go as one list in a single request for the given areaId.
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.room.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("areaId",areaId);
        apiParams.setGid(projectId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
