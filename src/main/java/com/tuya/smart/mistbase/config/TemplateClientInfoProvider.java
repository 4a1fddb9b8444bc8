package com.tuya.smart.mistbase.config;

import com.tuya.android.mist.api.Config;

/**
 * Client information handed to the Mist engine.
 */
public class TemplateClientInfoProvider implements Config.ClientInfoProvider {
}
