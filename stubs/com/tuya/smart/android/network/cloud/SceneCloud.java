// Stand-in for the cloud's scene (linkage rule) APIs (not rebuilt): it keeps the scenes the app saved, per home, and
// running a scene issues each of its device actions to its device.
package com.tuya.smart.android.network.cloud;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneCloud {
    private static final Map<String, List<JSONObject>> SCENES = new HashMap<>();
    private static int nextId = 1;

    public static void register(CloudStandIn cloud) {
        cloud.register("tuya.m.linkage.rule.query", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) {
                synchronized (SCENES) {
                    return new ArrayList<>(scenes(params));
                }
            }
        });
        cloud.register("tuya.m.linkage.rule.save", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                Object text = params.getPostData().get("scene");
                JSONObject scene = text == null ? null : JSON.parseObject(String.valueOf(text));
                if (scene == null || TextUtils.isEmpty(scene.getString("name"))) {
                    throw new CloudStandIn.CloudException("PARAM_ILLEGAL", "a scene needs a name");
                }
                synchronized (SCENES) {
                    List<JSONObject> list = scenes(params);
                    if (TextUtils.isEmpty(scene.getString("id"))) {
                        scene.put("id", "scene" + nextId++);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (scene.getString("id").equals(list.get(i).getString("id"))) {
                            list.set(i, scene);
                            return scene;
                        }
                    }
                    list.add(scene);
                    return scene;
                }
            }
        });
        cloud.register("tuya.m.linkage.rule.trigger", new CloudStandIn.Api() {
            @Override
            public Object call(ApiParams params) throws CloudStandIn.CloudException {
                String ruleId = String.valueOf(params.getPostData().get("ruleId"));
                JSONObject found = null;
                synchronized (SCENES) {
                    for (JSONObject scene : scenes(params)) {
                        if (ruleId.equals(scene.getString("id"))) {
                            found = scene;
                        }
                    }
                }
                if (found == null) {
                    throw new CloudStandIn.CloudException("SCENE_NOT_EXIST", "scene " + ruleId + " does not exist");
                }
                JSONArray actions = found.getJSONArray("actions");
                for (int i = 0; actions != null && i < actions.size(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    JSONObject dps = action.getJSONObject("executorProperty");
                    if ("dpIssue".equals(action.getString("actionExecutor")) && dps != null && !dps.isEmpty()) {
                        TuyaHomeSdk.newDeviceInstance(action.getString("entityId")).publishDps(dps.toJSONString(), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                // An unreachable device misses this run, as with the real cloud.
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
                return Boolean.TRUE;
            }
        });
    }

    private static List<JSONObject> scenes(ApiParams params) {
        String gid = String.valueOf(params.getPostData().get("gid"));
        List<JSONObject> list = SCENES.get(gid);
        if (list == null) {
            list = new ArrayList<>();
            SCENES.put(gid, list);
        }
        return list;
    }
}
