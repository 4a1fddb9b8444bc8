// Stand-in for the micro-service framework's registry. Services are declared by the app in its
// manifest, as <meta-data android:name="service:INTERFACE" android:value="IMPLEMENTATION"/> in
// <application>; each is created on first use and kept.
package com.tuya.smart.api.service;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;

import java.util.HashMap;
import java.util.Map;

public class MicroServiceManager {
    private static final String PREFIX = "service:";
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String name) {
        if (services.containsKey(name)) {
            return (T) services.get(name);
        }
        Object service = null;
        String impl = declared(name);
        if (impl != null) {
            try {
                service = Class.forName(impl).newInstance();
                if (service instanceof MicroService) {
                    ((MicroService) service).onCreate();
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot create service " + impl, e);
            }
        }
        services.put(name, service);
        return (T) service;
    }

    /** Registers a service object by code, as a module's own registration does. */
    public synchronized void registerService(String name, Object service) {
        services.put(name, service);
    }

    private static String declared(String name) {
        Application app = MicroContext.getApplication();
        if (app == null) {
            return null;
        }
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString(PREFIX + name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
