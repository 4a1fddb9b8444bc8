/*
 * Builds and sends the lighting-area HTTP requests: area listing and editing, device paging and
 * summaries, device-to-area assignment, and area scene queries and edits. Each public method fills
 * an ApiParams with an API name, a version, the project id (set as gid) and post fields. It then
 * hands the params to asyncRequest or asyncArrayList along with the class the reply is typed as
 * for the listener. The class keeps no state of its own, so callers such as the area manager and
 * the area device model create instances freely and can make calls in any order.
 */
package com.tuya.smart.lighting.sdk.area.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.AreaSetting;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.lighting.sdk.area.bean.AreaListInProjectResponse;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.sdk.bean.AreaDeviceSummary;
import com.tuya.smart.lighting.sdk.bean.LightingDeviceListBean;
import com.tuya.smart.sdk.bean.SaveDeviceToGroupResp;

import java.util.ArrayList;
import java.util.List;

/**
 * A thin request layer: every method is void, so results and failures reach callers only through
 * the Business.ResultListener passed in.
 */
public class LightingAreaBusiness extends Business {

    /**
     * 查询当前灯光项目下所有灯组
     *
     * @param listener
     */
    public void getAreaList(long projectId, ResultListener<AreaListInProjectResponse> listener) {
        // The API name and version string select the server endpoint; the project id travels as
        // gid rather than as a post field, and the reply is typed as an AreaListInProjectResponse.
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.condition.all.list", "3.0");
                apiParams.setGid(projectId);
        asyncRequest(apiParams, AreaListInProjectResponse.class, listener);
    }

    /**
     * 查询单个子组以及子组回显信息
     * @param projectId
     * @param areaId
     * @param listener
     */
    public void getSimpleAreaBeanById(long projectId,long areaId,ResultListener<SimpleAreaBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.condition.single.list", "3.0");
        apiParams.setGid(projectId);
        // areaId goes in the post body while projectId is the gid, the same split most area calls
        // below use.
        apiParams.putPostData("areaId",areaId);
        asyncRequest(apiParams,SimpleAreaBean.class,listener);
    }

    /**
     * 创建灯组
     *
     * @param projectId     单元id
     * @param currentAreaId 当前区域id
     * @param name          灯组名称
     * @param roomLevel     灯组分层
     * @param listener      接口回调
     */
    public void createArea(long projectId, long currentAreaId, String name, int roomLevel, ResultListener<SimpleAreaBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.add", "3.0");
        apiParams.setGid(projectId);
        // currentAreaId is the parent under which the new area is created; the SimpleAreaBean the
        // server returns for the new area goes to the listener.
        apiParams.putPostData("currentAreaId", currentAreaId);
        apiParams.putPostData("name", name);
        apiParams.putPostData("roomLevel", roomLevel);
        asyncRequest(apiParams, SimpleAreaBean.class, listener);
    }

    /**
     * 更新灯组（区域）
     *
     * @param projectId
     * @param areaId
     * @param name
     * @param listener
     */
    public void updateAreaInfo(long projectId, long areaId, String name, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.update", "3.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 解散灯组
     *
     * @param projectId
     * @param areaId
     * @param listener
     */
    public void dismissArea(long projectId, long areaId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.delete", "3.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 根据条件查询设备列表
     *
     * @param projectId
     * @param areaId
     * @param tag         设备标识
     * @param limit       每页数量
     * @param offsetKey   最后一页的数据
     * @param listener
     */
    public void queryDeviceListInArea(long projectId,
                                      long areaId,
                                      String tag,
                                      int limit,
                                      String offsetKey,
                                      ResultListener<LightingDeviceListBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.list", "2.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        apiParams.putPostData("tag", tag);
        apiParams.putPostData("limit", limit);
        // Paging is driven by limit and offsetKey: the caller asks for limit devices and passes
        // back the offset key from the last page to get the next one; tag is sent unchanged
        // alongside them.
        apiParams.putPostData("offsetKey", offsetKey);
        asyncRequest(apiParams, LightingDeviceListBean.class, listener);
    }

    /**
     * 查询灯组下设备状态
     *
     * @param projectId
     * @param areaId
     * @param listener
     */
    public void queryDeviceSummaryInArea(long projectId, long areaId, ResultListener<ArrayList<AreaDeviceSummary>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.device.summary", "2.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        // asyncArrayList is used instead of asyncRequest because the reply is a list, with each
        // element typed as AreaDeviceSummary.
        asyncArrayList(apiParams, AreaDeviceSummary.class, listener);
    }

    /**
     * 保存自定义灯组（区域）信息
     *
     * @param projectId
     * @param areaSetting
     * @param listener
     */
    public void changeAreaSetting(long projectId,
                                  AreaSetting areaSetting,
                                  ResultListener<AreaSetting> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.cl.area.setting", "2.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaSetting.getAreaId());
        // -1 marks a setting the caller left unchanged, so only fields with real values are
        // posted. For example, collectionStatus 1, quickSwitchStatus -1 and currentBrightness 50
        // send areaId, collectionStatus and currentBrightness only; areaId is always sent.
        if (areaSetting.getCollectionStatus() != -1) {
            apiParams.putPostData("collectionStatus", areaSetting.getCollectionStatus());
        }
        if (areaSetting.getQuickSwitchStatus() != -1) {
            apiParams.putPostData("quickSwitchStatus", areaSetting.getQuickSwitchStatus());
        }
        if (areaSetting.getCurrentBrightness() != -1) {
            apiParams.putPostData("currentBrightness", areaSetting.getCurrentBrightness());
        }
        asyncRequest(apiParams, AreaSetting.class, listener);
    }

    /**
     * 根据分区ID查询子区域信息
     *
     * @param projectId
     * @param areaId
     * @param listener
     */
    public void querySubAreaBeansById(long projectId, long areaId, ResultListener<ArrayList<AreaBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.list", "3.0");
        apiParams.setGid(projectId);
        apiParams.putPostData("areaId", areaId);
        // Returns the areas below areaId as a list of AreaBean, one element per sub-area.
        asyncArrayList(apiParams, AreaBean.class, listener);
    }

    /**
     * 保存设备或组到 areaId
     *
     * @param gid
     * @param idList 设备或组 id 集合，devId or groupId
     * @param areaId     分组id
     * @param listener
     */
    public void saveDeviceToAreaGroup(long gid, List<String> idList, long areaId, ResultListener<SaveDeviceToGroupResp> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.device.group.save", "1.0");
        // This request and every other 1.0 call below are flagged as needing a session; none of
        // the 2.0 and 3.0 calls above set the flag.
        apiParams.setSessionRequire(true);
        // The id list is serialized with fastjson into one JSON array string under devIds, so a
        // list holding a and b is posted as the text ["a","b"] rather than as separate fields.
        apiParams.putPostData("devIds", JSONArray.toJSONString(idList));
        apiParams.putPostData("areaId", areaId);
        apiParams.setGid(gid);
        asyncRequest(apiParams, SaveDeviceToGroupResp.class, listener);
    }

    /**
     * 把设备放到 None 分类
     *
     * @param projectId
     * @param deviceIdList
     * @param listener
     */
    public void putDevicesInNoneArea(long projectId, List<String> deviceIdList, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.area.unassigned.relation.save", "1.0");
        apiParams.setGid(projectId);
        // The project id is sent twice, once as gid and once as a post field named gid.
        apiParams.putPostData("gid", projectId);
        apiParams.putPostData("devIds", JSONArray.toJSONString(deviceIdList));
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    //  ***[ 场景相关网络请求 ]*****************************************************************************  //
   /**
     * 获取灯组内场景列表
     *
     * @param projectID  项目id
     * @param areaID     灯组id
     * @param listener
     */
    public void getSceneList(long projectID, long areaID, ResultListener<ArrayList<SceneBean>> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.cl.scene.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectID);
        apiParams.putPostData("areaId", areaID);
        asyncArrayList(apiParams, SceneBean.class, listener);
    }

    /**
     * 获取灯组内场景详情
     * @param sceneId 场景id
     * @param listener
     */
    public void getSceneDetail(String sceneId, ResultListener<SceneBean> listener) {

        ApiParams apiParams = new ApiParams("tuya.m.cl.scene.get", "1.0");
        apiParams.setSessionRequire(true);
        // Scene details are looked up by scene id alone; no gid is set for this call.
        apiParams.putPostData("id", sceneId);
        asyncRequest(apiParams, SceneBean.class, listener);
    }

    /**
     * 灯组创建场景
     * @param projectID 项目id
     * @param listener
     */
    public void sceneCreate(final long projectID, SceneBean sceneBean, ResultListener<SceneBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.scene.create", "1.0");
        // The whole SceneBean is serialized to JSON with fastjson and posted as ruleExpr; the
        // reply is parsed into a SceneBean.
        apiParams.putPostData("ruleExpr", JSONObject.toJSONString(sceneBean));
        apiParams.setGid(projectID);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SceneBean.class, listener);
    }

    /**
     * 更新场景
     * @param projectId 项目id
     * @param sceneBean 新场景信息
     * @param listener
     */
    public void sceneUpdate(long projectId, SceneBean sceneBean, ResultListener<SceneBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.cl.scene.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(projectId);
        // Update posts the complete serialized bean just as create does, rather than only the
        // changed fields.
        apiParams.putPostData("ruleExpr", JSONObject.toJSONString(sceneBean));
        asyncRequest(apiParams, SceneBean.class, listener);
    }
  //  ***[ 场景相关网络请求 ]*****************************************************************************  //
}
