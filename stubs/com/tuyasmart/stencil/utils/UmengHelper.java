// Stand-in for the stencil's analytics and push helper (the analytics service is not rebuilt: events are logged;
// push hands on to the app's push channels).
package com.tuyasmart.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

public class UmengHelper {
    private static final String TAG = "UmengHelper";

    public static void event(Context context, String event) {
        L.i(TAG, "event " + event);
    }

    public static void event(Context context, String event, java.util.Map<String, String> info) {
        L.i(TAG, "event " + event + " " + info);
    }

    public static void error(Context context, Throwable error) {
        L.e(TAG, "error", error);
    }

    /** After a sign-in: the app's push channel registers its token for the user. */
    public static void initPush() {
        L.i(TAG, "initPush");
        com.tuya.smart.push.api.RegisterChannels.registPhoneChannel(com.tuya.smart.api.MicroContext.getApplication());
    }
}
