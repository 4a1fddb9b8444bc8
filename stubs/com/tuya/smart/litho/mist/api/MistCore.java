// Stand-in for the Litho Mist library's entry (com.tuya.smart.litho.mist.api.MistCore). The renderer is not rebuilt:
// it keeps the configuration and the application context.
package com.tuya.smart.litho.mist.api;

import android.content.Context;

import com.tuya.smart.litho.mist.config.DemoConfig;

public class MistCore {
    private static final MistCore INSTANCE = new MistCore();
    private DemoConfig config;
    private Context context;

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public void init(DemoConfig config, Context context) {
        if (!config.isCreated()) {
            config.create();
        }
        this.config = config;
        this.context = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return config != null;
    }
}
