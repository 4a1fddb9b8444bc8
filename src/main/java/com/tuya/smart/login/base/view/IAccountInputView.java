package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The account entry screen (phone or email and country) before a verification code is sent.
 */
public interface IAccountInputView {
    void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit);

    void btnLoading(boolean loading);

    String getAccount();

    String getCountryCode();

    void gotoVertifyCodeActivity();

    void modelResult(int what, Result result);
}
