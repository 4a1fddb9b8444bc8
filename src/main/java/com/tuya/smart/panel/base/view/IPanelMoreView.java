package com.tuya.smart.panel.base.view;

/**
 * The "more" page of a device or group panel.
 */
public interface IPanelMoreView {
    void finishActivity();

    void showLoading();

    void hideLoading();

    void showToast(String message);
}
