/*
 * Fills the Mist config with the template client info, resource and monitor providers, leaves
 * logging unset and always reports debug mode.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

public class DemoConfig extends Config {
    public void create() {
        clientInfoProvider = new TemplateClientInfoProvider();
        resProvider = new TemplateResProvider();
        monitor = new TemplateMonitor();
        logger = null;
    }

    @Override
    public boolean isDebug() {
        return true;
    }
}
