/*
 * Registers the proxy class as a web view plugin named "TYSmartConfig" when the presenter is
 * built, bound to the view's web view and the context, and unregisters that name in onDestroy. The
 * plugin therefore lasts exactly as long as the presenter.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.view.IConfigDeviceWebViewView;
import com.tuya.smart.deviceconfig.plugin.TuyaConfigDeviceProxy;
import com.tuyasmart.stencil.component.webview.jsbridge.PluginManager;

public class ConfigDeviceWebViewPresenter extends BasePresenter {
    private Context mContext;

    private final IConfigDeviceWebViewView mView;

    /**
     * The view is asked for its web view inside this constructor, so it must be able to return one
     * before construction ends.
     */
    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        mContext = context;
        mView = view;

        initPlugin();
    }

    private void initPlugin() {
        PluginManager.registerPluginwithParam("TYSmartConfig", TuyaConfigDeviceProxy.class, mView.getWebView(),mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginManager.unregisterPlugin("TYSmartConfig");
    }
}
