package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tasks of the scenes being edited, per scene id; a scene not yet saved has no id and is kept
 * under "".
 */
public class SceneDataModelManager {
    private static final SceneDataModelManager INSTANCE = new SceneDataModelManager();
    private final Map<String, List<SceneTask>> mTasks = new HashMap<>();
    private final List<SmartSceneBean> mManualScenes = new ArrayList<>();

    public static SceneDataModelManager getInstance() {
        return INSTANCE;
    }

    private static String key(String sceneId) {
        return TextUtils.isEmpty(sceneId) ? "" : sceneId;
    }

    public synchronized void sceneTaskCreate(String sceneId, SceneTask task) {
        List<SceneTask> tasks = mTasks.get(key(sceneId));
        if (tasks == null) {
            tasks = new ArrayList<>();
            mTasks.put(key(sceneId), tasks);
        }
        tasks.add(task);
    }

    /**
     * Replaces the task at tempId; an id outside the list adds the task instead.
     */
    public synchronized void sceneTaskUpdate(String sceneId, SceneTask task, int tempId) {
        List<SceneTask> tasks = mTasks.get(key(sceneId));
        if (tasks != null && tempId >= 0 && tempId < tasks.size()) {
            tasks.set(tempId, task);
        } else {
            sceneTaskCreate(sceneId, task);
        }
    }

    public synchronized List<SceneTask> getSceneTasks(String sceneId) {
        List<SceneTask> tasks = mTasks.get(key(sceneId));
        return tasks == null ? new ArrayList<SceneTask>() : new ArrayList<>(tasks);
    }

    public synchronized void clear(String sceneId) {
        mTasks.remove(key(sceneId));
    }

    /**
     * The manual scenes of the current project, as last loaded.
     */
    public synchronized void setManualSceneBeans(List<SmartSceneBean> scenes) {
        mManualScenes.clear();
        if (scenes != null) {
            mManualScenes.addAll(scenes);
        }
    }

    public synchronized List<SmartSceneBean> getManualSceneBeans() {
        return new ArrayList<>(mManualScenes);
    }
}
