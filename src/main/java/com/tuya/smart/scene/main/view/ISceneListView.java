/*
 * Callbacks a scene list screen gives SceneListPresenter. loadStart is always followed by
 * loadFinish, then updateSceneList or updateFail; execute ends in showExecuteDialog,
 * showNoPermissionDialog or the editor.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * A view of the project's scenes.
 */
public interface ISceneListView {
    void loadStart();

    void loadFinish();

    void updateSceneList();

    void updateFail(String message);

    void removeScene(SceneMenuBean sceneMenuBean);

    void showSelectSortDialog();

    void showToast(String text);

    void showToast(int stringResId);

    void showExecuteDialog(SmartSceneBean sceneBean);

    void showNoPermissionDialog();

    void checkDefaultSceneTip();
}
