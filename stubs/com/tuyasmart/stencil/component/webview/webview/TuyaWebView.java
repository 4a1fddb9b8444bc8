// Stand-in for the stencil's web view: a plain WebView.
package com.tuyasmart.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TuyaWebView extends WebView {
    public TuyaWebView(Context context) {
        super(context);
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext callBackContext;

    /** The channel for events to the page in this web view. */
    public com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext getCallBackContext() {
        if (callBackContext == null) {
            callBackContext = new com.tuyasmart.stencil.component.webview.jsbridge.CallBackContext(this);
        }
        return callBackContext;
    }
}
