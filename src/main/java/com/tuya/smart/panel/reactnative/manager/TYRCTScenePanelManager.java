/*
 * Answers a panel's JS about scenes and automations by looking up the scene module's
 * SceneDataService through MicroServiceManager on each call, so whether the service is present is
 * judged at call time. Listing scenes, enabling them and saving actions go straight to that
 * service. Automation status goes through a TYRCScenePresenter that is made when first needed,
 * with the current activity, and is ended when the host is destroyed. The initial extra info is
 * read from the current activity's intent.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.panel.base.presenter.TYRCScenePresenter;
import com.tuya.smart.panel.reactnative.manager.api.ITYRCTScenePanelManagerSpec;
import com.tuya.smart.panel.reactnative.model.SceneAndAutoModel;
import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Scenes and automations for a panel's JS, asked of the scene module's SceneDataService; without
 * that service every call fails.
 */
public class TYRCTScenePanelManager extends ReactContextBaseJavaModule implements ITYRCTScenePanelManagerSpec, LifecycleEventListener {

    /**
     * Made lazily by getAutoStatus and ended in onHostDestroy; no other call uses it.
     */
    private TYRCScenePresenter mPresenter;

    public TYRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTScenePanelManager";
    }

    private static SceneDataService service() {
        // Not cached: the lookup runs on every call and may return null when no scene module
        // provides the service.
        return (SceneDataService) MicroServiceManager.getInstance().findServiceByInterface(SceneDataService.class.getName());
    }

    @ReactMethod
    @Override
    public void getAllSceneAndAuto(Callback successcallback, Callback failcallback) {
        SceneDataService service = service();
        if (service == null) {
            // The failure is a plain message string, not a map.
            failcallback.invoke("no scene service");
            return;
        }
        List<SceneBean> scenes = service.getSceneList();
        // The service's scene list is converted by SceneAndAutoModel before it is handed to JS.
        successcallback.invoke(new SceneAndAutoModel().convertToSceneAndAuto(scenes));
    }

    @ReactMethod
    @Override
    public void getAutoStatus(String autoId, Callback successcallback, Callback failcallback) {
        // This failure invokes failcallback with no arguments, and the check also covers the
        // current activity that the presenter needs in order to be built.
        if (service() == null || getCurrentActivity() == null) {
            failcallback.invoke();
            return;
        }
        if (mPresenter == null) {
            // Bound to the activity current at first use and kept until host destroy.
            mPresenter = new TYRCScenePresenter(getCurrentActivity());
        }
        mPresenter.getAutoStatus(autoId, successcallback, failcallback);
    }

    @ReactMethod
    @Override
    public void enableScene(String sceneId, boolean isEnable, final Callback successcallback, final Callback failcallback) {
        SceneDataService service = service();
        if (service == null) {
            failcallback.invoke("no scene service");
            return;
        }
        // The service's error code is dropped; JS receives only the error message.
        service.enableScene(sceneId, isEnable, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failcallback.invoke(error);
            }

            @Override
            public void onSuccess() {
                successcallback.invoke();
            }
        });
    }

    /**
     * Hands the action the panel made up (device, dps, names) to the scene module's scene editor.
     */
    @ReactMethod
    @Override
    public void saveSceneAction(ReadableMap sceneParameters) {
        SceneDataService service = service();
        // With no service or no activity, the action is dropped and JS is not told.
        if (service != null && getCurrentActivity() != null) {
            service.saveSceneAction(getCurrentActivity(), sceneParameters.toHashMap());
        }
    }

    /**
     * The "extraInfo" the panel was opened with (empty when none).
     */
    @ReactMethod
    @Override
    public void getInititalExtraInfo(Callback successcallback, Callback failcallback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            failcallback.invoke("no panel is open");
            return;
        }
        Bundle extraInfo = activity.getIntent().getBundleExtra("extraInfo");
        // A missing bundle becomes an empty one, so the success callback always gets a map, which
        // may be empty.
        successcallback.invoke(Arguments.fromBundle(extraInfo == null ? new Bundle() : extraInfo));
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
