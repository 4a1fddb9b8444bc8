// Stand-in for the stencil's cloud environment choice. Each environment's address is a setting
// (string resource cloud_url_<env>) that points at this machine.
package com.tuyasmart.stencil.app;

public class ApiConfig {
    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }

    private final EnvConfig env;

    public ApiConfig(EnvConfig env) {
        this.env = env;
    }

    public EnvConfig getEnv() {
        return env;
    }

    public String getUrl() {
        android.content.Context context = com.tuya.smart.android.base.TuyaSmartSdk.getApplication();
        int id = context.getResources().getIdentifier("cloud_url_" + env.name().toLowerCase(), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
