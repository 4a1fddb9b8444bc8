// Stand-in for the stencil's browser web view (com.tuyasmart.stencil.component.webview.BrowserHybridWebView):
// the hybrid web view used by the web screens.
package com.tuyasmart.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class BrowserHybridWebView extends TuyaWebView {
    public BrowserHybridWebView(Context context) {
        super(context);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
