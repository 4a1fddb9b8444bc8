/*
 * Three cloud calls for scenes, each built as ApiParams with an API name, version "1.0" and the
 * home id as "gid", then handed to one of Business's async helpers. The parsed reply reaches the
 * given ResultListener.
 */
package com.tuya.smart.scene.base.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;

/**
 * The scene module's cloud requests; cancelled with the page that made them.
 */
public class SceneBusiness extends Business {

    /**
     * Asks for every scene of the home; the reply is parsed as a list of SmartSceneBean.
     */
    public void getSceneList(long homeId, ResultListener<ArrayList<SmartSceneBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.linkage.rule.query", "1.0");
        params.putPostData("gid", homeId);
        asyncArrayList(params, SmartSceneBean.class, listener);
    }

    public void saveScene(long homeId, SmartSceneBean scene, ResultListener<SmartSceneBean> listener) {
        ApiParams params = new ApiParams("tuya.m.linkage.rule.save", "1.0");
        params.putPostData("gid", homeId);
        // The whole scene is sent as one fastjson string field.
        params.putPostData("scene", JSON.toJSONString(scene));
        asyncRequest(params, SmartSceneBean.class, listener);
    }

    /**
     * The scene id goes out as "ruleId"; the reply is read as a plain success flag.
     */
    public void executeScene(long homeId, String sceneId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.linkage.rule.trigger", "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("ruleId", sceneId);
        asyncRequestBoolean(params, listener);
    }
}
