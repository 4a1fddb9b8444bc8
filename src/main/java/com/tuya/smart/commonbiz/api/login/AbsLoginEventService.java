package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

/**
 * Login events other modules raise: open the login screen, sign in again after the session
 * expired, and clean up after a logout. The login module implements it.
 */
public abstract class AbsLoginEventService extends MicroService {

    public abstract void goLogin(Context context, Bundle bundle);

    public abstract void reLogin(Context context);

    public abstract void onLogout(Context context);
}
