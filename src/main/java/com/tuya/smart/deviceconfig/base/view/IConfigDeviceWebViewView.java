package com.tuya.smart.deviceconfig.base.view;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * Gives a presenter the TuyaWebView it drives.
 */
public interface IConfigDeviceWebViewView {
    TuyaWebView getWebView();
}
