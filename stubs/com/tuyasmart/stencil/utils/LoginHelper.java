// Stand-in for the base activity kit's sign-in helper (com.tuyasmart.stencil.utils.LoginHelper).
package com.tuyasmart.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

public class LoginHelper {
    private static final String TAG = "LoginHelper";

    /** Back to the login: the login module's service opens it in place of the signed-in screens. */
    public static void reLogin(Context context, boolean clear) {
        com.tuya.smart.commonbiz.api.login.AbsLoginEventService service = com.tuya.smart.api.MicroContext.findServiceByInterface(
                com.tuya.smart.commonbiz.api.login.AbsLoginEventService.class.getName());
        if (service != null) {
            service.reLogin(context);
        }
    }

    /**
     * Cleanup after a sign-out: the user stand-in already dropped the session in logout; the app's
     * push channel drops the signed-out user.
     */
    public static void onLogout(Context context) {
        L.i(TAG, "onLogout");
        com.tuya.smart.push.api.RegisterChannels.unRegistPhoneChannel(context);
    }
}
