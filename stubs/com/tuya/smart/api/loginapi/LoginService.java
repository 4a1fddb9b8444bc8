// Stand-in for the micro-service framework's login service (told of a sign-in).
package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class LoginService extends MicroService {
    public abstract void loginSuccess(Context context);
}
