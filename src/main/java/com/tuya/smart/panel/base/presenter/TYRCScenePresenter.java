/*
 * Bridges scene automation events and status queries to a React Native panel. While registered on
 * the SDK event bus, from construction until onDestroy, it turns each SceneAutoEventModel into a
 * "createAuto" or "deleteAuto" JS event carrying the scene id. getAutoStatus answers a
 * resolve/reject callback pair by asking the scene data micro-service.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.SceneAutoEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.scene.api.SceneDataService;

import java.util.HashMap;
import java.util.Map;

public class TYRCScenePresenter extends BasePresenter implements SceneAutoEvent {

    private Activity mActivity;

    public TYRCScenePresenter(Activity activity) {
        mActivity = activity;
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(SceneAutoEventModel event) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("sceneId", event.getSceneId());
        // Events are sent only when the activity is a BasePanelReactActivity, because the React
        // context is taken from it. Types other than 0 and 1 are dropped.
        if (mActivity instanceof BasePanelReactActivity) {
            if (event.getType() == 0) {
                TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(), "createAuto", writableMap);
            } else if (event.getType() == 1) {
                TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mActivity).getReactContext(), "deleteAuto", writableMap);
            }
        }
    }

    public void getAutoStatus(String autoId, Callback resolve, Callback reject) {
        Boolean status = ((SceneDataService) MicroServiceManager.getInstance().findServiceByInterface(SceneDataService.class.getName())).getAutoStatus(autoId);
        if (status == null) {
            // A null status rejects with no arguments.
            reject.invoke();
        } else {
            Map<String, Boolean> map = new HashMap<>();
            map.put(autoId, status);
            // HashMap.toString gives Java map form rather than JSON; for example, autoId "a1" with
            // status true becomes "{a1=true}" before toResult wraps it.
            resolve.invoke(TYRCTCommonUtil.toResult(map.toString()));
        }
    }

}
