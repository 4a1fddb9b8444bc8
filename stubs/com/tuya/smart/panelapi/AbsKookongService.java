// Stand-in for the panel API's optional Kookong (IR remote) service: the RN modules it provides.
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.api.service.MicroService;

public abstract class AbsKookongService extends MicroService {
    public abstract NativeModule getBaseAcManager(ReactApplicationContext context);

    public abstract NativeModule getKookongSdkManager(ReactApplicationContext context);
}
