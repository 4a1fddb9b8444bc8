/*
 * Callbacks for network errors, showing and hiding loading, and opening a titled web URL.
 */
package com.tuya.smart.splash.activity;

public interface ISplashView {
    public void showNetError();

    public void showLoading();

    public void hideLoading();

    public void gotoWeb(String url, String title);
}
