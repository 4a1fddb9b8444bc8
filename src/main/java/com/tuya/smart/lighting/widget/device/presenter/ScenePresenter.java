/*
 * Fetches scene data for a list of areas through a SceneModel and pushes it to the shared list
 * view. updateData hands the areas to the model. When the model posts code 200 on the handler, the
 * view gets the model's data with no title list, and onDestroy releases the model.
 */
package com.tuya.smart.lighting.widget.device.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.lighting.sdk.bean.AreaBean;
import com.tuya.smart.lighting.widget.device.model.ISceneModel;
import com.tuya.smart.lighting.widget.device.model.SceneModel;
import com.tuya.smart.lighting.widget.device.view.IClientListLocalView;

import java.util.List;

public class ScenePresenter extends BasePresenter {
    private ISceneModel mModel;
    private IClientListLocalView mView;

    public ScenePresenter(Context context, IClientListLocalView view) {
        super(context);
        mView = view;
        mModel = new SceneModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                mView.updateData(null, mModel.getData());
                break;
        }
        return super.handleMessage(msg);
    }

    public void updateData(List<AreaBean> areaBeans) {
        mModel.updateData(areaBeans);
    }

    @Override
    public void onDestroy() {
        ((SceneModel)mModel).onDestroy();
        super.onDestroy();
    }
}
