/*
 * Supplies account, dial code, mode and typed code to its presenter, and takes back results,
 * countdown seconds and the state of the request button.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The verification-code screen.
 */
public interface IVertificationInputView {
    String getUserName();

    String getCountryCode();

    int getMode();

    String getValidateCode();

    void modelResult(int what, Result result);

    void setCountdown(int seconds);

    void disableGetValidateCode();

    void enableGetValidateCode();

    void checkValidateCode();
}
