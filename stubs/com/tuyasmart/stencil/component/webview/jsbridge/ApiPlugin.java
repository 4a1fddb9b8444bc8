// Stand-in for the JS bridge's plugin base: a named object the page calls with an action.
package com.tuyasmart.stencil.component.webview.jsbridge;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public abstract class ApiPlugin {
    protected Context mContext;
    protected TuyaWebView mWebView;

    public void initialize(Context ctx, TuyaWebView webView, Object[] params) {
        mContext = ctx;
        mWebView = webView;
    }

    public abstract boolean execute(String action, String params, CallBackContext callBackContext);

    public void onDestroy() {
    }
}
