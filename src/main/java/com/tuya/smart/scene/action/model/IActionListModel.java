/*
 * Declares how an action page's functions are loaded, for a task, by one device or by a list of
 * areas. It also declares reading the loaded wrappers, updating one with a boolean result, and
 * release.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * The function list behind the scene action page.
 */
public interface IActionListModel {

    void requestActionList(String devId, SceneTask sceneTask);

    void requestActionListByArea(List<String> areaIdList, SceneTask sceneTask);

    List<ActionBeanWrapper> getActionList();

    List<ActionBeanWrapper> getActionBeanWrapper(int id);

    boolean updateActionWrapper(ActionBeanWrapper wrapper);

    void onDestroy();
}
