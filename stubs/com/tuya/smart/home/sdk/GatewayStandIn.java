// Stand-in for the device SDK's gateway (ITuyaGateway): the gateway is a device, not rebuilt. It keeps
// the sub-device listener the app registers for the gateway and tells it what a sub-device reports.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaGateway;

import java.util.HashMap;
import java.util.Map;

public class GatewayStandIn implements ITuyaGateway {
    private static final Map<String, ISubDevListener> LISTENERS = new HashMap<>();
    private final String gwId;

    public GatewayStandIn(String gwId) {
        this.gwId = gwId;
    }

    /** The listener registered for a gateway, or null. */
    public static synchronized ISubDevListener listenerOf(String gwId) {
        return LISTENERS.get(gwId);
    }

    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        synchronized (GatewayStandIn.class) {
            LISTENERS.put(gwId, listener);
        }
    }

    @Override
    public void unRegisterSubDevListener() {
        synchronized (GatewayStandIn.class) {
            LISTENERS.remove(gwId);
        }
    }
}
