package com.tuya.smart.login.base.activity;

import android.content.Context;

import com.tuya.smart.api.router.UrlRouter;

/**
 * Opens an agreement page in the app's browser (route "browser"), as the splash does.
 */
final class LoginWeb {

    private LoginWeb() {
    }

    static void open(Context context, String url, String title) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "browser")
                .putString("Uri", url)
                .putString("Title", title));
    }
}
