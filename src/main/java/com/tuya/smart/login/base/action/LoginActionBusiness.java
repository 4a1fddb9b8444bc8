/*
 * After a login succeeds, it starts push, opens the "home" route with killOther set, and in the
 * com.tuya.speaker package also hands the event to a registered LoginService.
 */
package com.tuya.smart.login.base.action;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuyasmart.stencil.utils.UmengHelper;

public class LoginActionBusiness {


    public void loginSuccess(Context context) {
        // The push channel registers its token for the user now signed in, as after a social sign-in.
        UmengHelper.initPush();
        // killOther is passed as the string "true", not a boolean.
        UrlRouter.execute(UrlRouter.makeBuilder(context, "home")
                .putString("killOther", "true"));

        // Any other package skips this, and a missing LoginService is skipped through the null
        // check.
        if (MicroContext.getApplication().getPackageName().equals("com.tuya.speaker")) {
            LoginService loginService = (LoginService) MicroContext.getServiceManager().findServiceByInterface(LoginService.class.getName());
            if (loginService != null) {
                loginService.loginSuccess(context);
            }
        }

    }


}
