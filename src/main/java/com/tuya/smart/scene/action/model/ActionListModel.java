/*
 * Loads the functions a scene action can set, converts them into wrappers and keeps them in one
 * cached list that other methods read and change. A request asks the Tuya scene manager either for
 * one device ID or for a list of areas in the current project. On success the cache is rebuilt
 * from the result and message 1201 is posted to the handler. On failure resultError reports 1202
 * and the cache is left unchanged. Callers should wait for 1201 before reading, since the cache
 * starts empty.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {

    public static final String LIGHT_BRIGHT = "bright";
    public static final String LIGHT_COLOR_NEW = "color2";
    public static final String LIGHT_COLOR_OLD = "color1";
    public static final String LIGHT_TEMP = "light_temp";

    public static final int FUNCTION_TYPE_LIGHT = 1;
    public static final int FUNCTION_TYPE_COMMON = 0;

    /**
     * Shared cache filled only by the request callbacks. Every getter and updateActionWrapper
     * works on it.
     */
    private List<FunctionListBeanWrapper> mDataList;
    private SceneBusiness mBusiness;

    public ActionListModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SceneBusiness();
        mDataList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void requestActionList(String devId, final SceneTask sceneTask) {
        // When a current task is given, it goes to changeFunctionBean as a one-element list, so
        // the conversion can reflect that task; without one, the plain conversion is used.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {

            @Override
            public void onSuccess(List<FunctionListBean> result) {
                // Cleared first, so a repeated request replaces the earlier entries instead of
                // appending duplicates.
                mDataList.clear();
                List<SceneTask> task = new ArrayList<>();
                if (null != sceneTask) {
                    task.add(sceneTask);
                    mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result, task));
                } else {
                    mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
                }
                // Sent only after the cache is rebuilt, so a handler that reacts to 1201 can read
                // the new data at once.
                mHandler.sendEmptyMessage(1201);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The cache keeps whatever the last successful request left in it.
                resultError(1202, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void requestActionListByArea(List<String> areaIdList, final SceneTask sceneTask) {
        // The cast needs the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByArea(ProjectManager.getInstance().getCurrentProjectId(), (ArrayList<String>) areaIdList, new ITuyaResultCallback<List<FunctionListBean>>() {
            @Override
            public void onError(String code, String error) {
                resultError(1202, code, error);
            }

            @Override
            public void onSuccess(List<FunctionListBean> result) {
                mDataList.clear();
                List<SceneTask> task = new ArrayList<>();
                if (null != sceneTask) {
                    task.add(sceneTask);
                    mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result, task));
                } else {
                    mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
                }
                mHandler.sendEmptyMessage(1201);
            }
        });
    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // A new list holding the same wrapper objects, so a caller can add or remove items without
        // touching the cache, but changes to the wrappers themselves are shared.
        List<ActionBeanWrapper> wrapperList = new ArrayList<>();
        wrapperList.addAll(mDataList);
        return wrapperList;
    }

    @Override
    public List<ActionBeanWrapper> getActionBeanWrapper(int id) {
        // Collects every entry with this id, in cache order, and returns an empty list when none
        // match.
        List<ActionBeanWrapper> wrapperList = new ArrayList<>();
        for (FunctionListBeanWrapper functionListBeanWrapper : mDataList) {
            if (id == functionListBeanWrapper.getId()) {
                wrapperList.add(functionListBeanWrapper);
            }
        }
        return wrapperList;
    }

    /**
     * Returns the first entry whose id matches, or null when there is none or the cache is still
     * empty.
     */
    public ActionBeanWrapper getActionWrapper(int id) {
        for (ActionBeanWrapper functionListBeanWrapper : mDataList) {
            if (id == functionListBeanWrapper.getId()) {
                return functionListBeanWrapper;
            }
        }
        return null;
    }

    @Override
    public boolean updateActionWrapper(ActionBeanWrapper wrapper) {
        // Only the first match is changed, and only its choose key is copied. For example, if id 5
        // is not in the cache, the method returns false and changes nothing.
        for (FunctionListBeanWrapper functionListBeanWrapper : mDataList) {
            if (wrapper.getId() == functionListBeanWrapper.getId()) {
                functionListBeanWrapper.setChooseKey(wrapper.getChooseKey());
                return true;
            }
        }
        return false;
    }

}
