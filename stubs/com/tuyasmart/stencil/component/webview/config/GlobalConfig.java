// Stand-in for the web container's global config: the application context.
package com.tuyasmart.stencil.component.webview.config;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;

public class GlobalConfig {
    public static Context context = TuyaSdk.getApplication();
}
