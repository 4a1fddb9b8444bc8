/*
 * Monitor for the Mist config that accepts every event and records nothing.
 */
package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

import java.util.Map;

public class TemplateMonitor implements Config.Monitor{
    @Override
    public void monitor(String category, String name, Object value, Map attachment, String... tags) {
    }
}
