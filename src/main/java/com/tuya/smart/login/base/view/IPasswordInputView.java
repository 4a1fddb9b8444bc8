package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The set-password screen of a register (mode 1) or a reset (mode 3); platform 1 is a phone, 0 an email.
 */
public interface IPasswordInputView {
    String getCountryCode();

    String getUserName();

    String getRegion();

    String getVeitificationCode();

    String getPassword();

    int getMode();

    int getPlatform();

    void btnLoading(boolean loading);

    void modelResult(int what, Result result);
}
