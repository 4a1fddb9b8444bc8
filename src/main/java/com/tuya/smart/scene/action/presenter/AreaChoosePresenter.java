package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.lighting.project.manager.ProjectManager;
import com.tuya.smart.lighting.sdk.TuyaLightingKitSDK;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.scene.action.view.IAreaChooseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas a scene's action can be given to: the top-level areas of the current project, as the
 * area cache holds them.
 */
public class AreaChoosePresenter extends BasePresenter {
    private IAreaChooseView mView;

    public AreaChoosePresenter(Context context, IAreaChooseView view) {
        super(context);
        mView = view;
    }

    /**
     * A copy, so the chooser may drop entries; empty when no area is cached.
     */
    public List<AreaBean> getAreas() {
        List<AreaBean> areas = TuyaLightingKitSDK.getInstance()
                .newAreaInstance(ProjectManager.getInstance().getCurrentProjectId(), 0).getSubAreaBeansCache();
        return areas == null ? new ArrayList<AreaBean>() : new ArrayList<>(areas);
    }
}
