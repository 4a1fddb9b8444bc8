package com.tuya.smart.login.base.view;

/**
 * The guide screen with the privacy and service agreement links.
 */
public interface IGuideView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void gotoWeb(String url, String title);
}
