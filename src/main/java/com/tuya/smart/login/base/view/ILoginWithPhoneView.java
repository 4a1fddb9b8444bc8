package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * A phone number and the SMS code sent to it, with the countdown of the code request.
 */
public interface ILoginWithPhoneView {
    String getPhone();

    String getValidateCode();

    void modelResult(int what, Result result);

    void setCountdown(int seconds);

    void enableGetValidateCode();

    void disableGetValidateCode();
}
