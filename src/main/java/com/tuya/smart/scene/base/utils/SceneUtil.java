package com.tuya.smart.scene.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.SimpleAreaBean;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and area look-ups for scenes.
 */
public class SceneUtil {

    /**
     * The input type of each data point of the device (from its schema property "inputType"), by
     * dp id; empty for a missing device.
     */
    public static Map<String, SchemaExt> getSchemaMap(DeviceBean deviceBean) {
        Map<String, SchemaExt> map = new HashMap<>();
        if (deviceBean == null || deviceBean.getSchemaMap() == null) {
            return map;
        }
        for (SchemaBean schema : deviceBean.getSchemaMap().values()) {
            SchemaExt ext = new SchemaExt();
            if (!TextUtils.isEmpty(schema.getProperty())) {
                try {
                    JSONObject property = JSON.parseObject(schema.getProperty());
                    ext.setInputType(property.getString("inputType"));
                } catch (Exception ignored) {
                    // No input type for an unreadable property.
                }
            }
            map.put(schema.getId(), ext);
        }
        return map;
    }

    /**
     * The area of the current project with this id, from the area cache; null when it is unknown.
     */
    public static AreaBean getAreaBean(long areaId) {
        SimpleAreaBean simple = TuyaLightingKitSDK.getInstance()
                .newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), areaId).getCurrentAreaCache();
        if (simple == null) {
            return null;
        }
        AreaBean areaBean = new AreaBean();
        areaBean.setAreaId(areaId);
        areaBean.setName(simple.getName());
        return areaBean;
    }

    /**
     * The home the scenes belong to: the current project.
     */
    public static long getHomeId() {
        return ProjectManager.getInstance().getCurrentProjectId();
    }
}
