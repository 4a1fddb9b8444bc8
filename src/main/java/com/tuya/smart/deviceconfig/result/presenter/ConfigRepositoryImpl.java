/*
 * Reads the stored EZ configuration failure count from global preferences under one fixed key, on
 * every call.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

public class ConfigRepositoryImpl implements ConfigRepository {
    @Override
    public int getEZConfigFailureCount() {
        return  PreferencesGlobalUtil.getInt("EZ_CONFIG_FAILURE_KEY");
    }
}
