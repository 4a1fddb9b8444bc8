package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.smart.login.base.action.LoginActionBusiness;

/**
 * After a sign-in: on to the home, closing the login screens.
 */
public final class LoginHomeHelper {

    private LoginHomeHelper() {
    }

    public static void login(Context context) {
        new LoginActionBusiness().loginSuccess(context);
    }
}
