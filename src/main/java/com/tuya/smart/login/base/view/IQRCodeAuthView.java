package com.tuya.smart.login.base.view;

/**
 * The approval of a QR-code login on another device.
 */
public interface IQRCodeAuthView {
    void loginSuccess();

    void loginFailure(String error);

    void reFreshAppInfo(String appInfo);
}
