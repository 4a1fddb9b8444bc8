package com.tuya.smart.scene.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The scene module's data service for other modules (the React Native panels): the scenes and
 * automations of the current project, whether an automation is on (null when it is not known),
 * switching one on or off, and editing a scene action a panel made up.
 */
public abstract class SceneDataService extends MicroService {

    public abstract List<SceneBean> getSceneList();

    public abstract Boolean getAutoStatus(String autoId);

    public abstract void enableScene(String sceneId, boolean enable, IResultCallback callback);

    public abstract void saveSceneAction(Activity activity, Map<String, Object> action);
}
