/*
 * Runs an integrated-bundle panel with a splash screen covering the load. loadApp shows the
 * splash, starts React through the parent, and then waits for two signals in turn. First the React
 * context initializes and sets isJsInitialized; then the next global layout of the root view logs
 * a profile entry and hides the splash 150 ms later. The native host is built lazily once per
 * delegate from the activity's UI path, debug and camera flags. onDestroy also hides the splash,
 * covering the case where loading never reached that layout.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * integrated Bundle panel for RN react activity delegate
 *
 */
public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    /**
     * Links the context-init callback to the layout listener. It is reset on first use, so each
     * initialization schedules only one hide.
     */
    private boolean isJsInitialized = false;

    /**
     * Dismissed either after the first layout following JS init, or in onDestroy.
     */
    private RNSplashScreen mSplashScreen = new RNSplashScreen();

    public IntegratedBundlePanelDelegate(Activity activity, @Nullable String mainComponentName){
        super(activity, mainComponentName);
    }

    @Override
    protected void loadApp(String appKey){
        // Shown before the parent sets the root view as content, so the splash covers the blank
        // view during load.
        mSplashScreen.show(mActivity);
        super.loadApp(appKey);
        // Taken after the root view starts. Both profile logs measure from this same time.
        long startTime = System.currentTimeMillis();
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                isJsInitialized = true;
                PanelProfileUtil.panelProfileLog(mActivity, startTime, "0", "25a34577024c0354260420d454760c63");
            }
        });
        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isJsInitialized){
                    isJsInitialized = false;
                    PanelProfileUtil.panelProfileLog(mActivity, startTime, "0", "4dE5EKaIZlxiUDzhSnryl");
                    // The timer emits on a background RxJava scheduler, which works because hide
                    // posts its dismiss to the UI thread itself.
                    Observable.timer(150, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mSplashScreen.hide(mActivity);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built once and cached in the parent's field, so every later call returns the same host.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(
                    MicroContext.getApplication(),
                    NativeHostBuilder.build()
                            .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity))
                            .setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity)));
        }
        return mNativeHost;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after React teardown. hide does nothing when the dialog was already dismissed, so
        // calling it here is harmless after a normal load.
        mSplashScreen.hide(mActivity);
    }
}
