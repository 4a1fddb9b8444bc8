// Stand-in for the SDK's plugin registry: a plugin interface resolves to the implementation the app
// declares in its manifest as <meta-data android:name="service:INTERFACE" android:value="IMPL"/>.
package com.tuya.sdk.core;

import com.tuya.smart.api.service.MicroServiceManager;

public class PluginManager {
    public static <T> T service(Class<T> clazz) {
        Object plugin = MicroServiceManager.getInstance().findServiceByInterface(clazz.getName());
        return clazz.isInstance(plugin) ? clazz.cast(plugin) : null;
    }
}
