// Stand-in for the stencil's debug-configuration service: a debug build may choose the environment.
package com.tuyasmart.stencil.debug;

import android.content.Context;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.stencil.app.ApiConfig;

public abstract class AbstractDebugConfigService extends MicroService {
    public abstract ApiConfig.EnvConfig getEnv();

    public abstract ApiUrlProvider getApiUrlProvider(Context context);
}
