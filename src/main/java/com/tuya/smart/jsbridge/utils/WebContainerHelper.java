/*
 * Static helpers for a hybrid web container: reporting a web page opening to the statistics
 * service, checking whether an elapsed time is still within the token lifetime, logging out and
 * returning to the login route, and reading the build flavor and a debug switch. Services are
 * looked up from the service manager on every call, and when one is missing the method skips that
 * step or falls back to a fixed value instead of failing. The class keeps no state of its own.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuyasmart.stencil.app.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class WebContainerHelper {

    /**
     * Sends one stat event only when a stat service is registered. The url comes from the intent's
     * "Uri" extra, and src_act is added only for an Activity context, so any other context reports
     * just the url.
     */
    public static void statOpenWebAct(Context mContext, Intent mIntent) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            Map<String, String> args = new HashMap<>();
            args.put("url", mIntent.getStringExtra("Uri"));
            if (mContext instanceof Activity) {
                args.put("src_act", mContext.getClass().getName());
            }

            service.event("a9a7b296910d3016ef585e686f4958bc", args);
        }
    }

    /**
     * Compares the given time in milliseconds with the configured token expire time
     * (in seconds, 900 by default).
     * @param time time in milliseconds
     * @return true if the time is below the expire time
     */
    public static boolean isTokenExpireTime(long time) {
        TangramApiService tangramService = (TangramApiService) MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (null != tangramService) {
            // The configured value is in seconds with 900 as default, so it is scaled by 1000
            // before comparing with the millisecond input: with the default, 600000 gives true and
            // 900000 gives false.
            long tokenTime = tangramService.path("tuyaclient:hybrid:config").valueLong("tokenExpireTime", 900);//配置的是秒
            return time < tokenTime * 1000;
        }
        // Without the config service the limit is fixed at 15 minutes, 900000 ms, the same as the
        // configured default.
        return time < 15 * 60 * 1000;
    }

    public static void logout(final HybridContext mContext) {

        // The logout outcome is not awaited: both callbacks are empty and the teardown below runs
        // at once, whether the request succeeds or fails.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });

        // Other activities are finished before the login route is opened from the current
        // activity, which then finishes itself. With no current activity, only the SDK logout and
        // this finishing happen.
        ActivityStackUtil.finishOtherActivity();
        if (null != mContext.getCurrentActivity()) {
            AbsLoginEventService loginEventService =
                    (AbsLoginEventService)MicroContext.getServiceManager()
                            .findServiceByInterface(AbsLoginEventService.class.getName());
            if (loginEventService != null) {
                loginEventService.onLogout(TuyaSdk.getApplication());
            }
            UrlRouter.execute(new UrlBuilder(mContext.getCurrentActivity(), "login_registerstyle1"));
            mContext.getCurrentActivity().finish();
        }
    }

    public static String getFlavor() {
        return GlobalConfig.getFlavor();
    }


    public static boolean isDebug() {
        // True only in a debug build and only when the "sw_chrome" flag in the "debugToolBox"
        // preferences is set; a missing key reads as false.
        if (!GlobalConfig.DEBUG) {
            return false;
        } else {
            SharedPreferences preferences = TuyaSmartNetWork.mAppContext.getSharedPreferences("debugToolBox", 0);
            return preferences.getBoolean("sw_chrome", false);
        }
    }
}
