package com.tuya.smart.lighting.sdk.project.cache;

import com.tuya.smart.lighting.sdk.bean.AreaConfig;
import com.tuya.smart.lighting.sdk.bean.ValidationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-project area levels and validation rules, as last loaded from the cloud.
 */
public class ProjectConfigCacheManager {
    private static final ProjectConfigCacheManager INSTANCE = new ProjectConfigCacheManager();
    private final Map<Long, List<AreaConfig>> mAreaConfigs = new ConcurrentHashMap<>();
    private final Map<Long, HashMap<String, ValidationConfig>> mValidationConfigs = new ConcurrentHashMap<>();

    public static ProjectConfigCacheManager getInstance() {
        return INSTANCE;
    }

    public void putAreaConfig(long projectId, List<AreaConfig> configs) {
        mAreaConfigs.put(projectId, new ArrayList<>(configs));
    }

    /** A null rule set is kept as an empty one, so every key falls back to the caller's defaults. */
    public void putValidationConfig(long projectId, HashMap<String, ValidationConfig> configs) {
        mValidationConfigs.put(projectId, configs == null ? new HashMap<String, ValidationConfig>() : configs);
    }

    public List<AreaConfig> getAreaConfig(long projectId) {
        return mAreaConfigs.get(projectId);
    }

    public HashMap<String, ValidationConfig> getValidationConfig(long projectId) {
        return mValidationConfigs.get(projectId);
    }

    /** The level config whose roomLevel is the given one, or null. */
    public AreaConfig getAreaConfigByLevel(long projectId, int roomLevel) {
        List<AreaConfig> configs = mAreaConfigs.get(projectId);
        if (configs != null) {
            for (AreaConfig config : configs) {
                if (config.getRoomLevel() == roomLevel) {
                    return config;
                }
            }
        }
        return null;
    }
}
