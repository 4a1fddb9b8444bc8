/*
 * getSceneList fetches the scenes of the current project, stores them in SceneDataModelManager and
 * only then tells the view to refresh, so the view carries no data itself. execute picks between
 * the run dialog, the editor and a no-permission dialog. showExecuteActivity does the actual cloud
 * run and reports it by toast. onDestroy ends the requests and drops the view, and every network
 * callback checks mView first.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.view.ISceneListView;

import java.util.ArrayList;

/**
 * Loads the project's scenes from the cloud into SceneDataModelManager and runs or opens them.
 */
public class SceneListPresenter extends BasePresenter {
    /**
     * Used for string resources and as the router's context.
     */
    private final Activity mActivity;
    /**
     * Nulled in onDestroy; asynchronous callbacks test it before use.
     */
    private ISceneListView mView;
    private final SceneBusiness mBusiness = new SceneBusiness();

    public SceneListPresenter(Activity activity, ISceneListView view) {
        super(activity);
        mActivity = activity;
        mView = view;
    }

    public void getSceneList() {
        // Each outcome below calls loadFinish, so the loading state started here always ends.
        mView.loadStart();
        mBusiness.getSceneList(SceneUtil.getHomeId(), new Business.ResultListener<ArrayList<SmartSceneBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                if (mView != null) {
                    mView.loadFinish();
                    mView.updateFail(response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SmartSceneBean> result, String apiName) {
                // Stored even when the view is already gone, so the manager holds the latest list;
                // a null result leaves it empty.
                SceneDataModelManager.getInstance().setManualSceneBeans(result);
                if (mView != null) {
                    mView.loadFinish();
                    mView.updateSceneList();
                }
            }
        });
    }

    /**
     * A scene with actions runs; one without actions has nothing to run and is opened for editing,
     * which only an admin may do.
     */
    public void execute(SmartSceneBean sceneBean, boolean isAdmin) {
        // Null or empty actions both take the edit path.
        if (sceneBean.getActions() == null || sceneBean.getActions().isEmpty()) {
            if (isAdmin) {
                gotoEditManualScene(sceneBean);
            } else {
                mView.showNoPermissionDialog();
            }
            return;
        }
        // With actions, the view is only asked to confirm; the run itself happens in
        // showExecuteActivity.
        mView.showExecuteDialog(sceneBean);
    }

    public void showExecuteActivity(final SmartSceneBean sceneBean) {
        mBusiness.executeScene(SceneUtil.getHomeId(), sceneBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (mView != null) {
                    mView.showToast(response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (mView != null) {
                    // The toast text is scene_executed formatted with the scene's name.
                    mView.showToast(mActivity.getString(R.string.scene_executed, sceneBean.getName()));
                }
            }
        });
    }

    /**
     * Opens the scene editor (route "createScene") on this scene.
     */
    public void gotoEditManualScene(SmartSceneBean sceneBean) {
        Bundle bundle = new Bundle();
        // A scene never saved has no id, so the extra is null.
        bundle.putString("extra_scene_id", sceneBean.getId());
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "createScene", bundle));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared after the requests end, so a late callback finds mView null.
        mBusiness.onDestroy();
        mView = null;
    }
}
