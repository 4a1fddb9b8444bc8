/*
 * Handles only the getNetworkType action and answers it with a result that carries networkType
 * from PanelUtils. Any other action returns false and leaves the callback uncalled.
 */
package com.tuya.smart.panel.webview.presenter;

import android.content.Context;

import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuyasmart.stencil.component.webview.jsbridge.ApiPlugin;
import com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext;
import com.tuyasmart.stencil.component.webview.jsbridge.Result;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * The page's "TYNetwork" plugin: the phone's network, as the panel sees it.
 */
public class TuyaNetWorkProxy extends ApiPlugin {

    @Override
    public void initialize(Context ctx, TuyaWebView webView, Object[] param) {
        // Adds nothing to the base setup.
        super.initialize(ctx, webView, param);
    }

    @Override
    public boolean execute(String action, String data, CallBackContext callBack) {
        if ("getNetworkType".equals(action)) {
            Result result = new Result();
            result.addData("networkType", PanelUtils.getNetworkType());
            // The page receives the value under the key networkType.
            callBack.success(result);
            return true;
        }
        return false;
    }
}
