/*
 * Runs a React Native panel on a shared split-bundle runtime. onCreate asks
 * SplitBundleRuntimeManager to prepare the base React context, and getReactNativeHost lazily
 * attaches a native host and remembers its id. loadApp then loads the business bundle for that id
 * into the existing context on the JS queue thread, and afterwards starts the root view on the UI
 * queue thread. A global-layout listener hides the splash screen shortly after the first layout
 * that follows that start. onDestroy hands the host back to the manager by the remembered id.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.runtime.NativeHostItem;
import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate{
    private RNSplashScreen mSplashScreen;
    /**
     * -1 means no host has been attached yet; onDestroy relies on it to skip the detach call.
     */
    private int mNativeHostId = -1;
    public SplitBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // The host is attached once per delegate and cached afterwards; the id saved here also
        // picks the bundle directory used in loadApp.
        if(mNativeHost == null){
            NativeHostItem nativeHostItem = SplitBundleRuntimeManager.getInstance().attachNativeHost();
            mNativeHostId = nativeHostItem.getId();
            mNativeHost = nativeHostItem.getNativeHost();
        }
        return mNativeHost;
    }
    /**
     * Set on the UI thread once startReactApplication has run, so the splash is hidden after the
     * layout that follows the app start, not after the earlier layout of the empty root view.
     */
    private boolean isJsInitialized = false;
    @Override
    protected void loadApp(final String appKey) {
        mSplashScreen.show(mActivity);
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mActivity.setContentView(mReactRootView);
        final ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // Only an already existing context is used; if the base context is not ready, the root
        // view stays empty and no bundle is loaded.
        if(reactContext != null){
            reactContext.onHostCreate(mActivity);
            final long startTime = System.currentTimeMillis();
            mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener stays registered for every later layout; clearing the flag
                    // limits the profile log and the splash hide to one run per start.
                    if (isJsInitialized) {
                        isJsInitialized = false;
                        PanelProfileUtil.panelProfileLog(mActivity, startTime, "1", "4dE5EKaIZlxiUDzhSnryl");
                        //回调后，关闭splashScreen
                        Observable.timer(150, TimeUnit.MILLISECONDS)
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        mSplashScreen.hide(mActivity);
                                    }
                                });

                    }
                }
            });
            // The bundle must be loaded on the JS thread, and the app may only start once the
            // script has run, hence the nested post back to the UI thread.
            reactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    // Example: with host id 3 the file is
                    // storageBasePath()/3/android.busi.jsbundle, so each attached host reads the
                    // bundle under its own id.
                    String busiJsBundlePath = SplitBundleFileUtil.storageBasePath() + File.separator + mNativeHostId +File.separator+ "android.busi.jsbundle";
                    CatalystInstanceImpl instance = (CatalystInstanceImpl) reactContext.getCatalystInstance();
                    // The cast assumes the instance is a CatalystInstanceImpl; the final true asks
                    // React Native to load the script synchronously.
                    instance.jniLoadScriptFromFile(busiJsBundlePath,"",true);
                    PanelProfileUtil.panelProfileLog(mActivity, startTime, "1", "25a34577024c0354260420d454760c63");
                    reactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {//UI线程触发动作
                            mReactRootView.startReactApplication(
                                    getReactNativeHost().getReactInstanceManager(),
                                    appKey,
                                    getLaunchOptions());
                            isJsInitialized = true;
                            // Brings the fresh app up to the lifecycle state of the hosting
                            // activity.
                            mReactRootView.getReactInstanceManager().moveReactContextToCurrentLifecycleState();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Closes the splash even when the layout callback never fired.
        mSplashScreen.hide(mActivity);
        super.onDestroy();
        // Detach only when getReactNativeHost actually attached a host.
        if(mNativeHostId != -1){
            SplitBundleRuntimeManager.getInstance().detachNativeHostById(mNativeHostId);
        }
    }
}
