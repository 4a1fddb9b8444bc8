/*
 * Create-mode variant of the action list presenter: it picks which request loads the functions and
 * then saves the user's chosen tasks into the scene's data model.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import java.util.List;

/**
 * 场景动作列表页面，创建状态逻辑处理
 */
public class ActionCreateListPresenter extends ActListPresenter {
    @Override
    public void initList() {
        // Area selection takes precedence over multiple-device mode, which takes precedence over a
        // single device.
        if (isArea) {
            mModel.requestActionListByArea(mAreaList, mSceneTask);
        } else if (isMultiple) {
            // In multiple mode, the product ID goes where a device ID is expected.
            mModel.requestActionList(
                multipleProductId, mSceneTask);
        } else {
            mModel.requestActionList(mDevId, mSceneTask);
        }
    }

    @Override
    public void onTaskClick() {
        List<SceneTask> sceneTaskList = getActionData();
        // With nothing chosen, it returns early, nothing is saved and the page stays open.
        if (sceneTaskList.isEmpty())
            return;

        for (SceneTask task : sceneTaskList) {
            // In edit mode each task replaces the one identified by mTempId. Otherwise it is added
            // as a new task.
            if (isEdit()) {
                SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId,task,mTempId);
            } else {
                SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId,task);
            }
            // One update event is sent per saved task, always with the argument -1.
            SceneEventSender.updateSceneTask(-1);
        }

        backActivity();
    }

    public ActionCreateListPresenter(Activity context, IFuncListView functionListView) {
        super(context, functionListView);
    }

}
