/*
 * Splits a list of SceneBean objects into two JSON-derived arrays inside a React Native map, keyed
 * "scenes" and "autos". A bean with at least one condition counts as an automation and keeps its
 * enabled flag. One without conditions counts as a manual scene and is always marked disabled.
 */
package com.tuya.smart.panel.reactnative.model;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.panel.reactnative.bean.SceneAndAutoBean;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneAndAutoModel {
    private static final String SCENE = "scenes";
    private static final String AUTO = "autos";

    public WritableMap convertToSceneAndAuto(List<SceneBean> sceneBeanList){
        WritableMap map = Arguments.createMap();
        // Null or empty input returns an empty map, so the caller gets neither key.
        if(sceneBeanList!=null&&sceneBeanList.size()>0){
            List<SceneAndAutoBean> autoList = new ArrayList<>();
            List<SceneAndAutoBean> sceneList = new ArrayList<>();
            for(SceneBean sceneBean:sceneBeanList){
                SceneAndAutoBean bean = new SceneAndAutoBean();
                List<SceneCondition> sceneConditionList = sceneBean.getConditions();
                bean.setId(sceneBean.getRuleId());
                bean.setName(sceneBean.getName());
                bean.setDisplayColor(sceneBean.getDisplayColor());
                bean.setBackground(sceneBean.getBackground());
                bean.setDisplayIcon(sceneBean.getCoverIcon());
                if(sceneConditionList!=null&&sceneConditionList.size()>0){
                    bean.setEnabled(sceneBean.isEnabled());
                    autoList.add(bean);
                    // The whole list so far is reserialized and replaces the array on every pass,
                    // so the last write holds every entry. A key is only present if at least one
                    // bean of that kind was seen.
                    map.putArray(AUTO, TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(JSON.toJSONString(autoList))));
                }else{
                    // Manual scenes carry no on/off state, so false is written rather than the
                    // bean's own flag.
                    bean.setEnabled(false);
                    sceneList.add(bean);
                    map.putArray(SCENE,TYRCTCommonUtil.parseToWritableArray(JSON.parseArray(JSON.toJSONString(sceneList))));
                }
            }
        }
        return map;
    }
}
