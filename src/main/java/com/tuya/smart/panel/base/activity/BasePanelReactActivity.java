package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;

/**
 * The React Native panel screen (route "panel_rn"): runs the device's or group's UI package, which
 * the panel caller downloaded, in a React root view with the launch options of its panel presenter.
 * The panel's presenter (PanelManagerPresenterFactory), which the panel module serves the JS from,
 * starts with the screen, on the main thread, and ends with it.
 */
public class BasePanelReactActivity extends ReactActivity {

    /** The name the UI packages register their root component under. */
    public static final String MAIN_COMPONENT_NAME = "TuyaRNPanel";

    private RNPanelPresenter mPanelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPanelPresenter = PanelManagerPresenterFactory.getPanelPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(this))
                .setGroupID(PanelActivityParameterUtil.getGroupId(this))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(this))
                .build(), this);
    }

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

    public RNPanelPresenter getPanelPresenter() {
        return mPanelPresenter;
    }

    @Override
    protected void onDestroy() {
        if (mPanelPresenter != null) {
            mPanelPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
