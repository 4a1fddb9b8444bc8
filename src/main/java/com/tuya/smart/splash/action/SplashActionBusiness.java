/*
 * Routes to the home page with killOther set to the string true, building the request with the
 * UrlBuilder constructor.
 */
package com.tuya.smart.splash.action;

import android.content.Context;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;

public class SplashActionBusiness {

    public void gotoHomeActivity(Context context) {
        UrlBuilder bundle = new UrlBuilder(context, "home");
        bundle.putString("killOther", "true");
        UrlRouter.execute(bundle);

    }
}
