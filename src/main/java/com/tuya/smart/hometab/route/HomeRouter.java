/*
 * Turns a launch intent aimed at one of two activity aliases into a deferred route that is run
 * later with route. The speech alias always maps to a fixed speech-shortcut URL. The home alias
 * takes its target URL and a params bundle from the intent's extras. When that URL resolves to the
 * home module itself, no router is returned; isTargetHome instead copies the URL's query
 * parameters and tab into the same intent. A null result therefore means either that the intent is
 * not an alias launch or that the home screen should handle it in place.
 */
package com.tuya.smart.hometab.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.hometab.HomeApp;

import java.util.Iterator;
import java.util.Set;

public class HomeRouter {
    private static final String TAG = "HomeRoutePresenter";
    private static final String SPEECH_ALIAS = "com.tuya.smart.hometab.activity.speech";
    private static final String HOME_ALIAS = "com.tuya.smart.hometab.activity.FamilyHomeActivity.alias";
    private String url;

    private Bundle extras;

    private HomeRouter(String url, Bundle extras) {
        this.url = url;
        this.extras = extras;
    }

    /**
     * A null intent or a null component returns null before any class name is compared.
     */
    public static HomeRouter parser(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        final String className = intent.getComponent().getClassName();
        if (SPEECH_ALIAS.equals(className)) {
            return new HomeRouter("tuyaSmart://speech_shortcut", null);
        }
        if (HOME_ALIAS.equals(className)) {
            String schemeJump = null;
            // Reading the extra is guarded so that a malformed extras bundle only logs the error,
            // leaving schemeJump null and the result null.
            try {
                schemeJump = intent.getStringExtra("url");
            } catch (Throwable t) {
                LogUtil.e(TAG, "get url error", t);
            }
            L.d(TAG, "schemeJump: " + schemeJump);
            if (TextUtils.isEmpty(schemeJump)) {
                return null;
            }
            // Returning null here relies on isTargetHome having already written the URL's data
            // into the intent, so the caller's intent must not be discarded.
            if (isTargetHome(intent, schemeJump)) {
                return null;
            }
            Bundle bundle = null;
            try {
                bundle = intent.getBundleExtra("params");
            } catch (Throwable t) {
                LogUtil.e(TAG, "get params error", t);
            }
            // A failed or missing params read still routes, with null extras.
            return new HomeRouter(schemeJump, bundle);
        }
        return null;
    }

    /**
     * Hands the stored URL and extras to UrlRouter, using the given context to start the target.
     */
    public void route(Context activity) {
        UrlRouter.execute(activity, this.url, this.extras);
    }

    private static boolean isTargetHome(Intent intent, String schemeJump) {
        Uri uri = Uri.parse(schemeJump);
        String scheme = uri.getScheme();
        if (UrlRouter.isSchemeSupport(scheme)) {
            SchemeService schemeService = (SchemeService) MicroContext.getServiceManager().findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                String modelClass = schemeService.getModuleClassByTarget(uri.getHost());
                if (TextUtils.equals(modelClass, HomeApp.class.getName())) {
                    Set<String> params = uri.getQueryParameterNames();
                    if (params != null && !params.isEmpty()) {
                        Iterator<String> iterator = params.iterator();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            intent.putExtra(name, uri.getQueryParameter(name));
                        }
                    }
                    String tab = RouterUtils.getTabByTarget(uri.getHost());
                    if (!TextUtils.isEmpty(tab)) {
                        intent.putExtra("tab", tab);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
