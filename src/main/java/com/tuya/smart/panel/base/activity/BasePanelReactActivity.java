package com.tuya.smart.panel.base.activity;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;

/**
 * The React Native panel screen (route "panel_rn"): runs the device's or group's UI package, which
 * the panel caller downloaded, in a React root view with the launch options of its panel presenter.
 */
public class BasePanelReactActivity extends ReactActivity {

    /** The name the UI packages register their root component under. */
    public static final String MAIN_COMPONENT_NAME = "TuyaRNPanel";

    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT_NAME;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new IntegratedBundlePanelDelegate(this, getMainComponentName());
    }

    /**
     * The panel's running React context, or null while its JS is not running.
     */
    public ReactContext getReactContext() {
        return getReactInstanceManager().getCurrentReactContext();
    }
}
