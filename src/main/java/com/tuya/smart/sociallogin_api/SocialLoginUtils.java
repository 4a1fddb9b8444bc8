/*
 * Runs the steps that follow a successful social login: it records the login source, starts push
 * setup, then routes to the home page.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuyasmart.stencil.utils.PreferencesUtil;
import com.tuyasmart.stencil.utils.UmengHelper;

public class SocialLoginUtils {
    public static void loginSuccess(Activity activity) {
        //save login from
        PreferencesUtil.set("login_from", 2);
        UmengHelper.initPush();
        // killOther is passed as the string true, not as a boolean.
        UrlBuilder urlBuilder = UrlRouter.makeBuilder(activity, "home").putString("killOther", "true");
        UrlRouter.execute(urlBuilder);
    }
}
