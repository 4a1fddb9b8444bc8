/*
 * Passes the EZ failure-count query straight to the repository given at construction and adds no
 * logic of its own.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;

public class ConfigInteractorImpl implements ConfigInteractor {

    /**
     * Set once in the constructor; a null repository only fails when a count is first read.
     */
    private final ConfigRepository mConfigRepositoryImpl;

    public ConfigInteractorImpl(ConfigRepository configRepositoryImpl) {
        mConfigRepositoryImpl = configRepositoryImpl;
    }

    @Override
    public int getEZConfigFailureCounts() {
        return mConfigRepositoryImpl.getEZConfigFailureCount();
    }
}
