// Stand-in for the micro-service framework's router. A target resolves through SchemeService
// (the app's route table) to an activity, started with the extras, or to a ModuleApp, which
// routes it itself; an http(s) URL opens in the app's browser route.
package com.tuya.smart.api.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.service.SchemeService;

import java.util.HashMap;
import java.util.Map;

public class UrlRouter {
    private static final String TAG = "UrlRouter";
    private static String scheme = "tuyaSmart";
    private static final Map<String, ModuleApp> MODULES = new HashMap<>();

    public static void setScheme(String s) {
        scheme = s;
    }

    public static String getScheme() {
        return scheme;
    }

    public static boolean isSchemeSupport(String s) {
        return s != null && s.equalsIgnoreCase(scheme);
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return new UrlBuilder(context, target).putExtras(bundle);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle, int requestCode) {
        return new UrlBuilder(context, target).putExtras(bundle).setRequestCode(requestCode);
    }

    /** Opens SCHEME://TARGET?key=value; the query goes into the extras with the bundle. */
    public static boolean execute(Context context, String url, Bundle bundle) {
        return execute(context, url, bundle, -1);
    }

    public static boolean execute(Context context, String url, Bundle bundle, int requestCode) {
        Uri uri = Uri.parse(url);
        // A web page opens in the app's browser (route "browser", which reads the page from "Uri").
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return execute(new UrlBuilder(context, "browser").putExtras(bundle).putString("Uri", url).setRequestCode(requestCode));
        }
        if (!isSchemeSupport(uri.getScheme()) || uri.getHost() == null) {
            Log.w(TAG, "unsupported url " + url);
            return false;
        }
        UrlBuilder builder = new UrlBuilder(context, uri.getHost()).putExtras(bundle).setRequestCode(requestCode);
        for (String name : uri.getQueryParameterNames()) {
            builder.putString(name, uri.getQueryParameter(name));
        }
        return execute(builder);
    }

    /** Returns false where no route answers to the target. */
    public static boolean execute(UrlBuilder builder) {
        SchemeService table = MicroContext.findServiceByInterface(SchemeService.class.getName());
        String className = table == null ? null : table.getModuleClassByTarget(builder.target);
        if (className == null) {
            Log.w(TAG, "no route for " + builder.target);
            return false;
        }
        try {
            Class<?> clazz = Class.forName(className);
            if (ModuleApp.class.isAssignableFrom(clazz)) {
                module(clazz).route(builder.context, builder.target, builder.params, builder.requestCode);
                return true;
            }
            Intent intent = new Intent(builder.context, clazz).putExtras(builder.params);
            if (builder.requestCode >= 0 && builder.context instanceof Activity) {
                ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
            } else {
                if (!(builder.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                builder.context.startActivity(intent);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "cannot route " + builder.target, e);
            return false;
        }
    }

    /** Each module's entry is created once. */
    static synchronized ModuleApp module(Class<?> clazz) throws ReflectiveOperationException {
        ModuleApp app = MODULES.get(clazz.getName());
        if (app == null) {
            app = (ModuleApp) clazz.newInstance();
            MODULES.put(clazz.getName(), app);
        }
        return app;
    }

    /** Global events go to the app's event bus. */
    public static void sendEvent(String event) {
        com.tuya.smart.android.base.TuyaSmartSdk.getEventBus().post(event);
    }

    public static boolean execute(Context context, String url) {
        return execute(context, url, new Bundle());
    }
}
