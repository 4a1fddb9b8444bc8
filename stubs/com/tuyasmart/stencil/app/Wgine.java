// Stand-in for the stencil's network engine set-up: keeps the app keys, channel and environment.
package com.tuyasmart.stencil.app;

import android.app.Application;

public class Wgine {
    private static ApiConfig apiConfig;
    private static String appId;
    private static String channel;

    public static void init(Application application, String id, String secret, String ch, ApiConfig config) {
        appId = id;
        channel = ch;
        apiConfig = config;
        appContext = application;
        appTtid = ch;
    }

    public static ApiConfig getApiConfig() {
        return apiConfig;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    /** The cloud environment the app talks to; online unless set up otherwise. */
    public static ApiConfig.EnvConfig getEnv() {
        return apiConfig == null ? ApiConfig.EnvConfig.ONLINE : apiConfig.getEnv();
    }

    /** The application, its version name and its channel id (ttid), set when the app starts. */
    public static android.content.Context appContext;
    public static String appVersion;
    public static String appTtid;
}
