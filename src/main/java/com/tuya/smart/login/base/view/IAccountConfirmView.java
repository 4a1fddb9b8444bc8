package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The one-screen register or reset: code, password and the countdown of the code request.
 */
public interface IAccountConfirmView {
    void checkValidateCode();

    void disableGetValidateCode();

    void enableGetValidateCode();

    int getMode();

    String getPassword();

    int getPlatform();

    String getValidateCode();

    void modelResult(int what, Result result);

    void setCountdown(int seconds);

    void setValidateTip(CharSequence tip);
}
