/*
 * Callbacks the login presenter uses to show the country, deliver results by message code, and
 * toggle the loading states.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password login screen, as LoginPresenter drives it.
 */
public interface ILoginView {
    void initCountryForSocialLogin();

    void setCountry(String countryName, String countryCode, String flagUrl, boolean isInit);

    void modelResult(int what, Result result);

    void hideLoginLoading();

    void showLoading();

    void hideLoading();
}
